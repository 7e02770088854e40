package com.example.dudao.bean;

/** A member of the line's team: the same fields as a companion on the route map. */
public class GLpeoples extends Travelxl {
}

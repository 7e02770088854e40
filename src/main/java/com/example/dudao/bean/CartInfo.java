package com.example.dudao.bean;

/** A row of the shopping cart. */
public class CartInfo {
}

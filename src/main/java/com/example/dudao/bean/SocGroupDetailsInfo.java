package com.example.dudao.bean;

/** A member of a community (0416) or a chat group (0415): the same fields as GroupMemberInfo. */
public class SocGroupDetailsInfo extends GroupMemberInfo {
}

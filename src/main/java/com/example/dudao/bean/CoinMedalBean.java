package com.example.dudao.bean;

/** A coin medal (0512): a medal record like a pace medal's. */
public class CoinMedalBean extends PacesMedalBean {
}

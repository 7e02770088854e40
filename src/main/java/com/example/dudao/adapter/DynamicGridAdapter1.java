package com.example.dudao.adapter;

import android.content.Context;

/** A post's one picture, shown whole. */
public class DynamicGridAdapter1 extends DynamicGridAdapter2 {
	public DynamicGridAdapter1(String[] urls, Context context) {
		super(urls, context);
	}
}

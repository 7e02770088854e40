package com.example.dudao.adapter;

import android.widget.BaseAdapter;

/** A list adapter of the project page's. */
public abstract class MyAdapter extends BaseAdapter {
}

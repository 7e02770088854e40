package com.example.dudao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** A post's pictures as thumbnails in a grid; the addresses shown are noted in urlList. */
public class DynamicGridAdapter3 extends DynamicGridAdapter {
	private final String[] urls;
	private final ArrayList<String> urlList;

	public DynamicGridAdapter3(String[] urls, Context context, ArrayList<String> urlList) {
		super(urls, context);
		this.urls = urls;
		this.urlList = urlList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (urls[position] != null && !urlList.contains(urls[position])) {
			urlList.add(urls[position]);
		}
		return super.getView(position, convertView, parent);
	}
}

package com.example.dudao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

/** A comment's or post's pictures as square thumbnails in a grid, each loaded from its address. */
public class DynamicGridAdapter extends DynamicGridAdapter2 {
	private final int side;

	public DynamicGridAdapter(String[] urls, Context context) {
		super(urls, context);
		side = (int) (90 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) super.getView(position, convertView, parent);
		image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return image;
	}
}

/*
 * Turns an array of image addresses into full-width ImageViews, one view per entry, each loaded
 * through the shared ImageLoader. DynamicGridAdapter reuses this getView and then resizes and
 * crops the view it returns.
 */
package com.example.dudao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** A post's pictures, one under the other, each loaded from its address. */
public class DynamicGridAdapter2 extends BaseAdapter {
	private final String[] urls;
	private final Context context;

	public DynamicGridAdapter2(String[] urls, Context context) {
		this.urls = urls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
		image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// With WRAP_CONTENT height and adjusted bounds, the height follows the picture's
		// proportions at full width.
		image.setAdjustViewBounds(true);
		// A null address cancels any load still pending on a recycled view and clears it, so an
		// earlier picture does not linger in this row.
		if (urls[position] != null) {
			ImageLoader.getInstance().displayImage(urls[position], image);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageDrawable(null);
		}
		return image;
	}
}

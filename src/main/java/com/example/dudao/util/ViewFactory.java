/*
 * Creates an ImageView for one banner picture that fills its bounds with centre cropping and
 * starts loading the picture from url through Universal Image Loader's shared instance.
 */
package com.example.dudao.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Builds the carousel's banner pictures. */
public class ViewFactory {
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The load is asynchronous, so the view is returned before the picture arrives.
		// ImageLoader must have been initialised with a configuration beforehand.
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}

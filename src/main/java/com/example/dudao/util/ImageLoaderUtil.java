package com.example.dudao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/** Fetches an image at once, off the main thread's loaders: the bitmap, or null where it can't be had. */
public class ImageLoaderUtil {
	public static Bitmap getBitmap(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}
}

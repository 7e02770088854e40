package com.example.dudao.wxfx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Helpers for WeChat shares. */
public class Util {
	/** The bitmap as PNG bytes, for a share's thumbnail; the bitmap is recycled when asked. */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}

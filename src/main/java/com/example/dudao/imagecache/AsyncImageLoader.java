/*
 * Looks an address up first in a memory map shared by every loader, then in the cache folder, and
 * only then downloads it, each miss on a thread of its own. cachedDir and cache2File must be set
 * before downloadImage for the disk cache to apply.
 */
package com.example.dudao.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads an image off the main thread and hands the bitmap to a callback on the main thread; kept
 * in memory, and where asked also in a folder, so the next request for it is answered at once.
 */
public class AsyncImageLoader {
	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	private static final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cache2File;
	private String cachedDir;

	public AsyncImageLoader(Context context) {
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	public void downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
		synchronized (memory) {
			// A memory hit calls the callback at once, on the caller's thread, before
			// downloadImage returns.
			if (memory.containsKey(url)) {
				callback.onImageLoaded(memory.get(url), url);
				return;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Two requests for the same address made before either finishes each start their
				// own download.
				final Bitmap bitmap = load(url);
				if (bitmap != null && cache2Memory) {
					synchronized (memory) {
						memory.put(url, bitmap);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On any failure the callback still runs, with a null bitmap.
						callback.onImageLoaded(bitmap, url);
					}
				});
			}
		}).start();
	}

	private Bitmap load(String url) {
		// The file is named by the address's hashCode, so its name may start with a minus sign.
		// With no cachedDir nothing is read or written on disk, and a file found there is read
		// even when cache2File is false.
		File file = cachedDir == null ? null : new File(cachedDir, String.valueOf(url.hashCode()));
		if (file != null && file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		try (InputStream in = new URL(url).openStream()) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null && cache2File && file != null) {
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}

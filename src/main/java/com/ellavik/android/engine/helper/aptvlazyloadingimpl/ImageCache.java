package com.ellavik.android.engine.helper.aptvlazyloadingimpl;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Bitmaps the loaders fetched, keyed by the absolute hash code of their URL. */
public class ImageCache {
	private static final ImageCache instance = new ImageCache();
	public final LruCache<Integer, Bitmap> memoryCache = new LruCache<Integer, Bitmap>(64);

	public static ImageCache getInstance() {
		return instance;
	}

	public Bitmap getBitmap(int key) {
		return memoryCache.get(key);
	}
}

/*
 * load is the one entry point, and loadImage and displayImage only forward to it. It sets the
 * default resource and records which URL each view last asked for, in a map shared by every
 * loader. A cached bitmap is shown at once. Otherwise a task on the shared three-thread pool
 * downloads and decodes the image, caches it and posts it to the main thread, where it is shown
 * only if the view still wants that URL. cancel stops only the tasks this loader submitted.
 */
package com.ellavik.android.engine.helper.aptvlazyloadingimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.ellavik.android.engine.data.model.ImageRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Fetches each request's image over HTTP off the main thread and shows it in its view; the default image shows until then. */
public class LazyLoader {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Weak keys, so an entry does not keep a discarded view reachable while its URL is remembered.
	 */
	private static final Map<ImageView, String> latestUrl = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Future<?>> pending = new ArrayList<Future<?>>();

	public LazyLoader(Context context) {
	}

	public void load(final ImageRequest request) {
		if (request.imageView == null)
			return;
		if (request.defaultImage != 0)
			request.imageView.setImageResource(request.defaultImage);
		// Recorded before the null-URL return, so a null URL also supersedes a download still
		// running for this view: that download's result then fails the equals check and is
		// dropped.
		latestUrl.put(request.imageView, request.url);
		if (request.url == null)
			return;
		// Same key the worker uses when it fills ImageCache, so two requests for one URL share a
		// cache entry.
		final int key = Math.abs(request.url.hashCode());
		Bitmap cached = request.useCache ? ImageCache.getInstance().getBitmap(key) : null;
		if (cached != null) {
			show(request, cached);
			return;
		}
		synchronized (pending) {
			pending.add(executor.submit(new Runnable() {
				public void run() {
					final Bitmap bitmap = fetch(request.url);
					if (bitmap == null)
						return;
					if (request.useCache)
						ImageCache.getInstance().memoryCache.put(key, bitmap);
					handler.post(new Runnable() {
						public void run() {
							// A reused view may have been given another URL while this download
							// ran; only the most recent request for the view is shown.
							if (request.url.equals(latestUrl.get(request.imageView)))
								show(request, bitmap);
						}
					});
				}
			}));
		}
	}

	public void loadImage(ImageRequest request) {
		load(request);
	}

	public void displayImage(ImageRequest request) {
		load(request);
	}

	public void cancel() {
		synchronized (pending) {
			// cancel(true) interrupts running downloads, but a result that was already posted to
			// the main thread is still shown.
			for (Future<?> future : pending)
				future.cancel(true);
			pending.clear();
		}
	}

	/**
	 * The scale type changes only for fitToView or isRightAligned, and otherwise the view keeps
	 * its current one. Callers run this on the main thread.
	 */
	protected void show(ImageRequest request, Bitmap bitmap) {
		if (request.fitToView)
			request.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		else if (request.isRightAligned)
			request.imageView.setScaleType(ImageView.ScaleType.FIT_END);
		request.imageView.setImageBitmap(bitmap);
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			try {
				// Any status other than 200 gives null, as does data that decodeStream cannot
				// decode, so nothing is cached or shown.
				if (connection.getResponseCode() != 200)
					return null;
				InputStream in = connection.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("LazyLoader", "image not loaded: " + url + " " + e);
			return null;
		}
	}
}

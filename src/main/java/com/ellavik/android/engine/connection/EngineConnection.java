/*
 * Sends one GET or POST on a new thread and reads the whole body into memory when the status is
 * 200. It then posts the status and the body to the main looper, where the callback gets
 * onResponseCode before onStream. A generation counter ties each delivery to the request that
 * started it: a later start or a cancel() bumps the counter, so results from earlier requests are
 * dropped. Headers accumulate across setHeaders calls. Params are sent only on POST, as a
 * url-encoded form body.
 */
package com.ellavik.android.engine.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.callbacks.DownloadCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** One HTTP request on a worker thread; the status, then the body (null unless 200), reach the callback on the main thread. */
public class EngineConnection {
	/**
	 * Bound to the main looper so both callback methods run on the UI thread, never on the worker.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HashMap headers = new HashMap();
	private Map params;
	/**
	 * Written by the worker thread and read by close() from whichever thread calls it, hence
	 * volatile.
	 */
	private volatile HttpURLConnection connection;
	/**
	 * Incremented by every start and every cancel; deliver() compares the request's own number
	 * against it.
	 */
	private volatile int generation;

	public EngineConnection(Context context) {
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public void setHeaders(HashMap headers) {
		// Merges into the headers already held, so keys from earlier calls stay unless the same
		// key is given again.
		this.headers.putAll(headers);
	}

	public void load(String url, DownloadCallback callback) {
		start("GET", url, callback);
	}

	public void post(String url, DownloadCallback callback) {
		start("POST", url, callback);
	}

	public void cancel() {
		// The bump comes before close(), so a request that already finished and queued its result
		// is dropped too, not only one still on the network.
		generation++;
		close();
	}

	public void close() {
		HttpURLConnection current = connection;
		if (current != null)
			current.disconnect();
	}

	private void start(final String method, final String url, final DownloadCallback callback) {
		// Example: a first load takes number 1; cancel() raises generation to 2, so the queued
		// delivery for request 1 sees 1 != 2 and returns without calling back.
		final int request = ++generation;
		new Thread(new Runnable() {
			public void run() {
				int status = -1;
				byte[] body = null;
				try {
					HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
					connection = http;
					http.setConnectTimeout(20000);
					http.setReadTimeout(30000);
					http.setRequestMethod(method);
					for (Iterator it = headers.keySet().iterator(); it.hasNext();) {
						String key = (String) it.next();
						// A header stored under the key "aContentType" goes out as Content-Type;
						// every other key is sent exactly as given.
						http.setRequestProperty("aContentType".equals(key) ? "Content-Type" : key, (String) headers.get(key));
					}
					if (method.equals("POST")) {
						http.setDoOutput(true);
						OutputStream out = http.getOutputStream();
						out.write(formBody().getBytes("UTF-8"));
						out.close();
					}
					status = http.getResponseCode();
					// Any other status leaves body null, so the callback's onStream receives null.
					if (status == 200) {
						InputStream in = http.getInputStream();
						ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						byte[] block = new byte[4096];
						// Stops when read returns -1 at end of stream; bytes are copied only up to
						// the count actually read.
						for (int read; (read = in.read(block)) > 0;)
							buffer.write(block, 0, read);
						in.close();
						body = buffer.toByteArray();
					}
					http.disconnect();
				} catch (Exception e) {
					Log.e("EngineConnection", url + " failed: " + e);
					// Any failure, such as a bad URL, a timeout or a broken read, reaches the
					// callback as status -1 with no body.
					status = -1;
					body = null;
				}
				deliver(request, status, body, callback);
			}
		}).start();
	}

	private void deliver(final int request, final int status, final byte[] body, final DownloadCallback callback) {
		mainHandler.post(new Runnable() {
			public void run() {
				// A request replaced by a newer start or by cancel() is dropped here, on the main
				// thread, after its network work has finished.
				if (request != generation)
					return;
				callback.onResponseCode(status);
				callback.onStream(body == null ? null : new ByteArrayInputStream(body));
			}
		});
	}

	private String formBody() throws Exception {
		StringBuilder form = new StringBuilder();
		if (params != null)
			for (Iterator it = params.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				// Keys and values are both UTF-8 url-encoded and joined in the map's iteration
				// order; "&" is added only before the second and later pairs, e.g. {a=1, b="x y"}
				// gives "a=1&b=x+y".
				form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode("" + key, "UTF-8")).append('=').append(URLEncoder.encode("" + params.get(key), "UTF-8"));
			}
		return form.toString();
	}
}

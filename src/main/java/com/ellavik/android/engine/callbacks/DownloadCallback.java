package com.ellavik.android.engine.callbacks;

import java.io.InputStream;

/** Gets the HTTP status of a download first, then its body (null when there is none). */
public interface DownloadCallback {
	void onResponseCode(int statusCode);

	void onStream(InputStream body);
}

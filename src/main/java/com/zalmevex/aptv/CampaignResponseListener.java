package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callbacks.DownloadCallback;

import java.io.InputStream;

/** Logs the campaign server's answer to the install-referrer report; the body is not used. */
final class CampaignResponseListener implements DownloadCallback {

	@Override
	public final void onResponseCode(int statusCode) {
		Log.v("GAV", "Campaign response " + statusCode);
	}

	@Override
	public final void onStream(InputStream body) {
	}
}

/*
 * Handles the scorecard web view's navigation. Any URL containing "rtsp" anywhere is sent as a
 * view intent from the owning ScorecardWebView; all other URLs load in place. A page with an SSL
 * error is cancelled.
 */
package com.zalmevex.aptv;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view client for the scorecard page; rtsp links are handed to an external viewer.
 */
final class ScorecardWebViewClient extends WebViewClient {

	final ScorecardWebView webView;

	ScorecardWebViewClient(ScorecardWebView scoreCardWebView) {
		this.webView = scoreCardWebView;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("rtsp")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			webView.startActivity(intent);
			// Returning true keeps the web view from loading the URL itself.
			return true;
		}
		return false;
	}
}

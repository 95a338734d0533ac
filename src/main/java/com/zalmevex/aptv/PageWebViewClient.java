/*
 * Attached to the settings fragment's web view, it shows the fragment's progress bar when a page
 * starts loading and hides it when loading ends. Pages with certificate errors are refused.
 */
package com.zalmevex.aptv;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Help, feedback and about pages: the page's progress bar shows while a page loads. */
final class PageWebViewClient extends WebViewClient {

	final SettingsFragment fragment;

	PageWebViewClient(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The bar may not exist yet, so both start and finish check it for null first.
		if (fragment.webProgressBar != null)
			fragment.webProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (fragment.webProgressBar != null)
			fragment.webProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops loading any page whose certificate check fails instead of proceeding.
		handler.cancel();
	}
}

/*
 * Holds a banner ad's parsed fields and fires its impression and tracking URLs. sendImpressions
 * walks a URL list and hands each entry to sendTrackingUrl, which requests that URL on its own
 * background thread.
 */
package com.symetia.data;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/** The banner ad answer, and the requests that report its impressions and events. */
public class AdResponse {
	public String mediaType;
	public String mediaUrl;
	public String altText;
	public String clickUrl;
	public String impressionCount;
	public String trackingCount;
	public List impressions;
	public HashMap trackingEvents = new HashMap();

	public static void sendImpressions(List urls, Context context) {
		// A null list sends nothing, and each element is cast to String.
		for (int i = 0; urls != null && i < urls.size(); i++) {
			sendTrackingUrl((String) urls.get(i), context);
		}
	}

	public static void sendTrackingUrl(final String url, Context context) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Reading the response code makes the request go out. The body is never read,
					// and failures are only logged.
					connection.getResponseCode();
					connection.disconnect();
				} catch (Exception e) {
					Log.e("banner", "tracking request failed: " + url);
				}
			}
		}.start();
	}
}

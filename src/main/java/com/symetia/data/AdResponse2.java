package com.symetia.data;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/** The pre-roll video ad answer: media, click info, impressions and the two tracker maps keyed by "when". */
public class AdResponse2 {
	public String type;
	public String skipTime;
	public String duration;
	public String mediaUrl;
	public String labelText;
	public String clickInfoText;
	public String clickUrl;
	public String impressionCount;
	public String trackingCount;
	public List impressions;
	public HashMap adTrackers = new HashMap();
	public HashMap platformTrackers = new HashMap();

	public static void sendTracker(String url, Context context) {
		AdResponse.sendTrackingUrl(url, context);
	}

	public static void sendTrackers(List urls, Context context) {
		AdResponse.sendImpressions(urls, context);
	}
}

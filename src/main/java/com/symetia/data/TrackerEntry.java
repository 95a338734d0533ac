package com.symetia.data;

/** A pre-roll ad tracker: the URL to request at one point ("when") of the ad, sent once. */
public class TrackerEntry {
	public String event;
	public String when;
	public String weight;
	public String url;
	public boolean sent;

	public TrackerEntry(AdResponse2 response) {
	}
}

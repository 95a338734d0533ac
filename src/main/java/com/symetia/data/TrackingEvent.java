package com.symetia.data;

/** A banner ad's tracking URL for one event. */
public class TrackingEvent {
	public String eventName;
	public String url;

	public TrackingEvent(AdResponse response) {
	}
}

/*
 * Carries a notification's values as public fields with no logic; string fields stay null and int
 * fields stay 0 until something assigns them.
 */
package com.ellavik.android.engine.core.model;

/** One push notification as parsed from the push message. */
public class NotificationData {
	public String actionType;
	public String primaryDescription;
	public String serviceId;
	public String notificationId;
	public String programKey;
	public String secondaryDescription;
	public int prefetch;
	public int autoPrefetch;
	/**
	 * A plain int field that does not override Object.hashCode().
	 */
	public int hashCode;
	public String twoGLink;
	public String threeGLink;
	public String wifiLink;
	public String vodContentId;
	public String vodContentName;
	public String imageLink;
	public String audioLink;
	public String uniDescription;
	public String uniSecondaryDescription;
	public int displayType;
	public int language;
}

/*
 * Creates a single instance on the first synchronized getInstance() call, and every caller then
 * reads and writes its public fields and maps directly, so a change made anywhere is seen
 * everywhere. Per-service-type settings live in maps keyed by service type. Their getters return
 * null or 0 when the key or index is absent, instead of throwing.
 */
package com.ellavik.android.engine.data.session;

import java.util.HashMap;

/** App-wide engine session: one shared cache, the debug switch, identity, server addresses and the server config values. */
public class SessionData {
	private static SessionData instance;

	/**
	 * Shared key-value store; ServerRequest.storePurchases writes the subscribed maps and the
	 * prepared flag into it.
	 */
	public HashMap<String, Object> cache = new HashMap<String, Object>();
	public boolean debug;

	public String sgduIp;
	public String notificationIp;

	public String msisdn;
	public String msisdnTag;
	public String imei;
	public String subscriberId;
	public String serviceType;
	public String language;
	public String accessGroupId;
	public String tokenKey;
	public String tokenValue;
	public int qualityIndex;
	public int networkType;

	public int adDuration;
	public int adFlag;
	public int padDuration;
	public long timestamp;
	public String prKey;
	public String region;
	public String httpSupport;
	public String updateUrl;
	public String mandatoryUpdate;
	public String currentVersion;
	public String appConfig;
	public String exitUrl;

	public boolean bannerAdsEnabled = true;
	public boolean blankSpaceEnabled;
	public boolean hideBottomBar;
	public boolean showMainHeader;

	public String operatorName;
	public String platform;
	public String osVersion;
	public String appName;
	public String deviceValue;
	public String deviceModel;
	public String cellId;
	public String locationAreaCode;
	public String mcc;
	public String mnc;
	public String registrationUrl;
	public String secondaryRegistrationUrl;
	public String feedbackUrl;
	public String pushNotificationAccountId;
	public String sessionString;
	public long startTime;

	public HashMap<String, Object> epgMap = new HashMap<String, Object>();
	public HashMap<String, String> snapshotFlags = new HashMap<String, String>();
	public HashMap<String, String> adFlags = new HashMap<String, String>();
	/**
	 * Each array is indexed by network type; getPrerollAdDuration guards the index.
	 */
	public HashMap<String, int[]> prerollAdDurations = new HashMap<String, int[]>();
	/**
	 * Each array holds timeouts indexed 0, 1 and 2, read through the first, second and third
	 * getters below.
	 */
	public HashMap<String, String[]> networkTimeouts = new HashMap<String, String[]>();
	public HashMap<String, HashMap<String, String>> accessTypes = new HashMap<String, HashMap<String, String>>();

	public static synchronized SessionData getInstance() {
		if (instance == null) {
			instance = new SessionData();
		}
		return instance;
	}

	public void setSgduIp(String ip) {
		sgduIp = ip;
	}

	public void setNotificationIp(String ip) {
		notificationIp = ip;
	}

	public HashMap<String, Object> getEpgMap() {
		return epgMap;
	}

	public String getSnapshotFlag(String serviceType) {
		return snapshotFlags.get(serviceType);
	}

	public String getAdFlag(String serviceType) {
		return adFlags.get(serviceType);
	}

	public int getPrerollAdDuration(String serviceType, int networkType) {
		int[] durations = prerollAdDurations.get(serviceType);
		// Example: durations {5, 10} with networkType 1 gives 10, while networkType 2 or -1, or an
		// unknown service type, gives 0.
		return durations == null || networkType < 0 || networkType >= durations.length ? 0 : durations[networkType];
	}

	/**
	 * Static, so it reaches the shared maps through getInstance(), which creates the instance if
	 * needed.
	 */
	public static String getFirstNetworkTimeout(String serviceType) {
		return getNetworkTimeout(serviceType, 0);
	}

	public static String getSecondNetworkTimeout(String serviceType) {
		return getNetworkTimeout(serviceType, 1);
	}

	public static String getThirdNetworkTimeout(String serviceType) {
		return getNetworkTimeout(serviceType, 2);
	}

	private static String getNetworkTimeout(String serviceType, int networkType) {
		String[] timeouts = getInstance().networkTimeouts.get(serviceType);
		// A missing service type, or an array shorter than the asked index, gives null.
		return timeouts == null || networkType >= timeouts.length ? null : timeouts[networkType];
	}
}

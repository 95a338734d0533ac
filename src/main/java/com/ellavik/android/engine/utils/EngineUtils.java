/*
 * Static, stateless helpers, several of which read the SessionData singleton: hmacSha1 uses its
 * prKey, getAccessTypeMap its accessTypes, and resolveUrl its sgduIp. buildAccessUrl assembles a
 * query string ending in a timestamp in seconds, then appends an HMAC-SHA1 hex signature of
 * everything before it. The parse helpers return -1 instead of throwing.
 */
package com.ellavik.android.engine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;

import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Static engine helpers: network type, signed URLs, number parsing, reflection calls of the alias_ steps and app exit. */
public final class EngineUtils {
	private EngineUtils() {
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Returns 0 when there is no active connected network, 2 for Wi-Fi, and 0 for the older
		// mobile subtypes listed below or an unknown subtype. Every other subtype gives 1. For
		// example, EDGE gives 0 and LTE gives 1. Any non-Wi-Fi type also goes through the subtype
		// switch.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return 0;
		default:
			return 1;
		}
	}

	public static float getAppVersion(Context context) {
		try {
			// versionName must be a plain float: "2.1" gives 2.1f, while "2.1.3" fails to parse
			// and gives 0.
			return Float.parseFloat(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			return 0f;
		}
	}

	public static int parseInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			// Gives -1 for null or non-numeric input, so callers cannot tell it apart from a real
			// -1.
			return -1;
		}
	}

	public static long parseLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			// Same rule as parseInt: null or non-numeric input gives -1.
			return -1;
		}
	}

	public static void invokeMethod(String methodName, Object target) {
		try {
			// getMethod finds only public methods with no parameters, inherited ones included. An
			// exception thrown inside the called method is rethrown unchecked with its cause.
			// Lookup or access failures are only logged.
			target.getClass().getMethod(methodName).invoke(target);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			Log.e("AptvEngineUtils", "cannot invoke " + methodName, e);
		}
	}

	public static void exitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static long currentTime() {
		// Unix time in whole seconds; for example, 1500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	public static String getTimestamp() {
		return "" + currentTime();
	}

	public static String generateSignature(String data) {
		try {
			return hmacSha1(data);
		} catch (SignatureException e) {
			return null;
		}
	}

	public static String buildAccessUrl(String accessUrl, String serviceName, String serviceTypeId, String purchaseItemId,
			String purchaseDataId, String contentName, String minutes, String accessType) throws SignatureException {
		try {
			String url = accessUrl + (accessUrl.contains("?") ? "&" : "?") + "sn=" + URLEncoder.encode("" + serviceName, "UTF-8")
					+ "&st=" + serviceTypeId + "&pi=" + purchaseItemId + "&pd=" + purchaseDataId
					+ "&cn=" + URLEncoder.encode("" + contentName, "UTF-8") + "&min=" + minutes + "&at=" + accessType
					+ "&stamp=" + getTimestamp();
			// The signature covers the whole URL built so far, stamp included.
			return url + "&sign=" + hmacSha1(url);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new SignatureException(e.getMessage());
		}
	}

	public static String buildSignedAccessUrl(String accessUrl, String serviceName, String serviceTypeId, String purchaseItemId,
			String purchaseDataId, String contentName, String minutes, String accessType) throws SignatureException {
		return buildAccessUrl(accessUrl, serviceName, serviceTypeId, purchaseItemId, purchaseDataId, contentName, minutes, accessType);
	}

	private static String hmacSha1(String data) throws SignatureException {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// The key is the session's prKey as UTF-8 bytes. A null prKey throws here and becomes
			// a SignatureException.
			mac.init(new SecretKeySpec(SessionData.getInstance().prKey.getBytes("UTF-8"), "HmacSHA1"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
				// Writes each MAC byte as two lower-case hex digits, so the 20-byte HMAC-SHA1
				// gives 40 characters. A negative byte prints its two's-complement value, for
				// example -1 gives "ff".
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new SignatureException("cannot sign: " + e);
		}
	}

	public static HashMap getAccessTypeMap(String serviceType, String kind) {
		// accessTypes maps a service type to a kind-to-value map. The result holds at most the one
		// requested entry, and it is empty, never null, when either level is missing.
		HashMap<String, String> types = SessionData.getInstance().accessTypes.get(serviceType);
		HashMap<String, String> map = new HashMap<String, String>();
		if (types != null && types.get(kind) != null) {
			map.put(kind, types.get(kind));
		}
		return map;
	}

	public static String resolveUrl(String url) {
		if (url == null || url.contains("://")) {
			return url;
		}
		return "http://" + SessionData.getInstance().sgduIp + (url.startsWith("/") ? "" : "/") + url;
	}

	public static String getDeviceValue(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Width first, in pixels, for example "720x1280".
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	public static boolean isPackageType(Context context) {
		// True only when the app carries FLAG_SYSTEM, that is, it is installed as a system app.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
}

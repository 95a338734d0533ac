/*
 * Static helpers for a streaming client: they parse ad-server XML into AdResponse2, filter and
 * regroup carousel and content lists, rewrite and sign URLs, and load and save user settings.
 * Settings and screen properties live in SessionData's cache map under fixed string keys. Each is
 * loaded from its serialized file on first read and only written back when a save method runs, so
 * a put followed by no save is lost when the process ends. The class also keeps mutable static
 * state (screen size, ad playback values, one shared countdown timer) that any caller can read or
 * overwrite.
 */
package com.symetia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.zalmevex.aptv.R;
import com.ellavik.android.engine.core.fragment.AccessFragment;
import com.ellavik.android.engine.core.fragment.BaseFragment;
import com.ellavik.android.engine.core.fragment.ContentFragment;
import com.ellavik.android.engine.core.fragment.PreviewDataFragment;
import com.ellavik.android.engine.core.fragment.ScheduleFragment;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.AdResponse2;
import com.symetia.data.Applicationbg;
import com.symetia.data.CacheSerialization;
import com.symetia.data.CarouselData;
import com.symetia.data.ContentItem;
import com.symetia.data.ScreenProperties;
import com.symetia.data.TrackerEntry;
import com.symetia.view.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All members are static and the class holds no locks, so the mutable fields are shared
 * process-wide and each reader sees whatever the last writer stored.
 */
public final class Common {

	public static int screenWidth;

	/**
	 * Holds a CacheSerialization whose data is a HashMap of screen id to ScreenProperties.
	 * saveScreenProperties writes it; loadScreenProperties and putScreenProperties read it.
	 */
	public static String screenPropertiesPath = "/sdcard/airtelaptv_save_object.bin";

	/**
	 * Holds a bare HashMap of language name to Boolean, written by saveSettingsToDisk and read by
	 * getLanguageSetting.
	 */
	public static String settingsLanguagePath = "/sdcard/airtelaptv_object1.bin";

	/**
	 * Holds a bare HashMap of service id to Boolean, written by saveSettingsToDisk and read by
	 * isQualitySelected.
	 */
	public static String bandwidthStatusPath = "/sdcard/airtelaptv_object2.bin";

	/**
	 * Target of saveApplicationCache, which overwrites the whole file on each call.
	 */
	public static String applicationCachePath = "/sdcard/airtelaptv_object3.bin";

	public static String packagesLabel = "Packages";

	public static String myAccountLabel = "MyAccount";

	public static String settingsLabel = "Settings";

	public static String languageLabel = "Language";

	public static String videoQualityLabel = "Video Quality";

	public static String notificationsLabel = "Notifications";

	public static String helpLabel = "Help";

	public static String contactUsLabel = "Contact Us";

	public static String aboutUsLabel = "About Us";

	public static String indicatorsLabel = "Indicators";
	
	public static String apnSettingsLabel = "APN Settings";
	
	public static String faqsLabel = "FAQs";
	
	public static String privacyPolicyLabel = "Privacy Policy";
	
	public static String contactDetailsLabel = "Contact Details";
	
	public static String feedbackLabel = "Feedback";
	
	public static String promocodeLabel = "Promocode";
	
	public static String networkStrengthKey = "NetworkStrength";
	
	public static String networkStrengthLevelKey = "NetworkStrengthLevel";
	
	public static String downloadSpeedKey = "DownloadSpeed";
	
	public static String batteryStrengthKey = "BatteryStrength";
	
	public static String ipAddressKey = "IPAddress";
	
	public static String defaultAccessPointKey = "DefaultAccessPoint";

	public static String imageExtension = "jpg";

	public static String allLanguagesLabel = "All Languages";

	/**
	 * The default of 160 maps to mdpi in getDensityUrl until this field is set.
	 */
	public static int screenDensity = 160;

	public static Boolean wifiPromptShown = false;

	public static String networkApproach = null;

	public static boolean autoPlayNotifNRecomm = true;
	
	public static boolean offlineMode = false;

	public static String playerErrorCode = null;
	
	public static String playerErrorExtra = null;
	
	public static String playerErrorPosition = null;
	
	public static int skipSecondsCounted = 0;
	
	public static int screenHeight;
	
	public static int skipSecondsLeft = 0;
	
	public static int adPausedPosition = -1;
	
	public static boolean adClickedThrough = false;
	
    /**
     * The single running TrackerTimer. startCountdown replaces it and cancelCountdown cancels it
     * and sets it to null, so at most one timer started through these methods runs at a time.
     */
    public static CountDownTimer countDownTimer;
    
    public static long progressOffset = 0;
    
    public static long adProgressPercent = 0;

    public static boolean dataConnected = true;
    
    /**
     * Package prefixes accepted by isSerializedClassAllowed. The trailing dot means a prefix only
     * matches whole package names, so "java.lang.String" passes but a class in a package named
     * "java.langx" does not.
     */
    private static final String[] SERIALIZED_PACKAGES = { "java.lang.", "java.util.", "com.symetia.", "com.ellavik." };
    
	public static int getScreenWidth() {
		return screenWidth;
	}


	/**
	 * Picks a per-network timeout in seconds from SessionData for the current service type and
	 * converts it to milliseconds. Network types 0, 1 and 2 each have their own setting; any other
	 * type, or any exception while looking one up, gives 10000 ms. An unparseable setting also
	 * ends as 10000 ms, because parseIntOrDefault returns 10.
	 */
	public static long getRequestTimeout(Context context){
		try {
			int networkType = EngineUtils.getNetworkType(context);
			if(networkType == 0){
				String techRequiredTimeout = SessionData.getFirstNetworkTimeout(SessionData.getInstance().serviceType);
				// For example, a setting of "30" gives 30 * 1000 = 30000 ms.
				return parseIntOrDefault(techRequiredTimeout) *1000;
			}else if(networkType == 1){
				String techRequiredTimeout = SessionData.getSecondNetworkTimeout(SessionData.getInstance().serviceType);
				return parseIntOrDefault(techRequiredTimeout) *1000;
			}else if(networkType == 2){
				String techRequiredTimeout = SessionData.getThirdNetworkTimeout(SessionData.getInstance().serviceType);
				return parseIntOrDefault(techRequiredTimeout) *1000;
			}
		} catch (Exception e) {
			return 10*1000;
		}
		return 10*1000;
	}


	/**
	 * Parses the value as an integer, falling back to 10 when it cannot be parsed.
	 */
	public static int parseIntOrDefault(String value) {
		// The fallback also covers null, because Integer.parseInt(null) throws
		// NumberFormatException. Surrounding spaces are not trimmed, so " 30" gives 10 rather than
		// 30.
		int result = 10;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Builds a CarouselData from carouselList, keeping only services whose SERVICE_ID_NAME maps to
	 * a non-null value in sbscribedService. A non-empty filterList also restricts results to
	 * matching languages. Input order is kept and each map appears once. When sbscribedService is
	 * null the list is cleared at the end, so the result is always empty.
	 */
	public static CarouselData filterCarouselByServiceAndLanguage(
			List filterList, HashMap sbscribedService, List carouselList) {
		List tmpList = new ArrayList();
		CarouselData carouselData;
		// An empty filter means no language restriction: each subscribed service is kept.
		if (filterList.size() == 0) {
			HashMap service;
			String srvName = null;
			for (int i = 0; i < carouselList.size(); i++) {
				service = (HashMap) carouselList.get(i);
				// contains() compares HashMaps by their entries, so a map equal to one already
				// kept is skipped even if it is a different object.
				if (tmpList.contains(service)) {
					continue;
				}
				if (sbscribedService != null) {
					srvName = (String) service.get("SERVICE_ID_NAME");
					if (srvName != null && sbscribedService.get(srvName) != null) {
						tmpList.add(service);
					}
				} else {
					tmpList.add(service);
				}
			}
			// Items were added in the null-subscription branch above, but they are dropped here,
			// so a null subscription map yields an empty carousel.
			if (sbscribedService == null) {
				tmpList.clear();
			}
			carouselData = new CarouselData(tmpList);
		} else {
			String filterLang = null;
			String srvLang = null;
			String srvName = null;
			HashMap carouselObj;
			for (int j = 0; j < carouselList.size(); j++) {
				carouselObj = (HashMap) carouselList.get(j);
				// Each service is tested against every filter language. A service with no LANGAUGE
				// entry passes on the first pass, and the contains check stops it being added
				// again on later passes.
				for (int i = 0; i < filterList.size(); i++) {
					filterLang = (String) filterList.get(i);
					// The key is read exactly as spelled, "LANGAUGE", so data must use that
					// spelling to be filtered by language.
					srvLang = (String) carouselObj.get("LANGAUGE");
					if (srvLang == null) {
						if (tmpList.contains(carouselObj)) {
							if (SessionData.getInstance().debug)
								Log.e("ContentView", "found service language is null already added");
							continue;
						}
						if (sbscribedService != null) {
							srvName = (String) carouselObj
									.get("SERVICE_ID_NAME");
							if (srvName != null
									&& sbscribedService.get(srvName) != null) {
								tmpList.add(carouselObj);
							}
						} else {
							tmpList.add(carouselObj);
						}
					} else if (srvLang.equalsIgnoreCase(filterLang)) {
						if (tmpList.contains(carouselObj)) {
							if (SessionData.getInstance().debug)
								Log.e("ContentView", "found service with language is already added");
							continue;
						}
						if (sbscribedService != null) {
							srvName = (String) carouselObj
									.get("SERVICE_ID_NAME");
							if (srvName != null
									&& sbscribedService.get(srvName) != null) {
								tmpList.add(carouselObj);
							}
						} else {
							tmpList.add(carouselObj);
						}
					}
				}
			}
			if (sbscribedService == null) {
				tmpList.clear();
			}
			carouselData = new CarouselData(tmpList);
		}
		return carouselData;
	}
	
	/**
	 * The same language filter as filterCarouselByServiceAndLanguage, but with no subscription
	 * check, so nothing is cleared at the end. With an empty filterList the result is carouselList
	 * with duplicate maps removed.
	 */
	public static CarouselData filterCarouselByLanguage(List filterList, List carouselList) {
		List tmpList = new ArrayList();
		CarouselData carouselData;
		if (filterList.size() == 0) {
			HashMap service;
			for (int i = 0; i < carouselList.size(); i++) {
				service = (HashMap) carouselList.get(i);
				if (tmpList.contains(service)) {
					continue;
				}
				tmpList.add(service);
			}
			carouselData = new CarouselData(tmpList);
		} else {
			String filterLang = null;
			String srvLang = null;
			HashMap carouselObj;
			for (int j = 0; j < carouselList.size(); j++) {
				carouselObj = (HashMap) carouselList.get(j);
				// A service without a language is kept whatever the filter holds. A service with a
				// language is kept if it matches any filter entry, ignoring case.
				for (int i = 0; i < filterList.size(); i++) {
					filterLang = (String) filterList.get(i);
					srvLang = (String) carouselObj.get("LANGAUGE");
					if (srvLang == null) {
						if (tmpList.contains(carouselObj)) {
							if (SessionData.getInstance().debug)
								Log.e("ContentView", "found service language is null already added");
							continue;
						}
						tmpList.add(carouselObj);
					} else if (srvLang.equalsIgnoreCase(filterLang)) {
						if (tmpList.contains(carouselObj)) {
							if (SessionData.getInstance().debug)
								Log.e("ContentView", "found service with language is already added");
							continue;
						}
						tmpList.add(carouselObj);
					}
				}
			}
			
			carouselData = new CarouselData(tmpList);
		}
		return carouselData;
	}

	public static void setScreenWidth(int screenWidth) {
		Common.screenWidth = screenWidth;
	}

	/**
	 * Reads the XML with a pull parser into one AdResponse2. Each known section tag starts an
	 * inner loop that consumes events up to that section's end tag, and then the outer loop
	 * continues. The same object is returned whether or not the status was "success". On failure
	 * it only holds what was parsed before the adresponse tag, so callers must check its fields
	 * rather than expect null.
	 */
	public static AdResponse2 parseAdResponse(InputStream is)
			throws IOException, XmlPullParserException {
		Log.d("SN", "parseAdresponse started");
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(is, null);
		boolean validResponse = true;
		String status = "failed";
		AdResponse2 adRes = new AdResponse2();
		// Calling next() before reading the event type skips START_DOCUMENT. The loop ends at
		// END_DOCUMENT or when the status check breaks out of it.
		while (xpp.next() != XmlPullParser.END_DOCUMENT) {
			int eventType = xpp.getEventType();

			if (eventType == XmlPullParser.START_TAG
					&& "adresponse".equalsIgnoreCase(xpp.getName())) {
				status = getAttributeTrimmed(xpp, "status");
				// A status other than "success" (compared ignoring case) stops parsing at once, so
				// any media, clickinfo or tracking sections after the tag are not read.
				if (!status.equalsIgnoreCase("success")) {
					validResponse = false;
					break;
				}
				continue;
			}

			if (eventType == XmlPullParser.START_TAG
					&& "media".equalsIgnoreCase(xpp.getName())) {
				adRes.type = getAttributeTrimmed(xpp, "type");
				adRes.skipTime = getAttributeTrimmed(xpp, "skip");
				adRes.duration = getAttributeTrimmed(xpp, "duration");

				// The inner loop stops only at </media>. Its url and text children are read with
				// nextText(), which moves the parser to that child's end tag, so the eventType
				// checked below is still the child's START_TAG and does not end the loop early.
				while (xpp.next() != XmlPullParser.END_DOCUMENT) {
					eventType = xpp.getEventType();

					if (eventType == XmlPullParser.START_TAG
							&& "url".equalsIgnoreCase(xpp.getName())) {
						adRes.mediaUrl = xpp.nextText().toString();
					} else if (eventType == XmlPullParser.START_TAG
							&& "text".equalsIgnoreCase(xpp.getName())) {
						adRes.labelText = xpp.nextText().toString();
					}
					if (eventType == XmlPullParser.END_TAG
							&& "media".equalsIgnoreCase(xpp.getName())) {
						break;
					}
				}
			} else if (eventType == XmlPullParser.START_TAG
					&& "clickinfo".equalsIgnoreCase(xpp.getName())) {
				while (xpp.next() != XmlPullParser.END_DOCUMENT) {
					eventType = xpp.getEventType();

					if (eventType == XmlPullParser.START_TAG
							&& "text".equalsIgnoreCase(xpp.getName())) {
						adRes.clickInfoText = xpp.nextText().toString();
					} else if (eventType == XmlPullParser.START_TAG
							&& "url".equalsIgnoreCase(xpp.getName())) {
						adRes.clickUrl = xpp.nextText().toString();
					}
					if (eventType == XmlPullParser.END_TAG
							&& "clickinfo".equalsIgnoreCase(xpp.getName())) {
						break;
					}
				}
			} else if (eventType == XmlPullParser.START_TAG
					&& "impressions".equalsIgnoreCase(xpp.getName())) {
				adRes.impressionCount = getAttributeTrimmed(xpp, "count");
				// A fresh list is created on each impressions section, so a second section in the
				// same response replaces the URLs from the first.
				adRes.impressions = new ArrayList();
				while (xpp.next() != XmlPullParser.END_DOCUMENT) {
					eventType = xpp.getEventType();

					if (eventType == XmlPullParser.START_TAG
							&& "impression".equalsIgnoreCase(xpp.getName())) {
						adRes.impressions.add(xpp.nextText().toString());
					}
					if (eventType == XmlPullParser.END_TAG
							&& "impressions".equalsIgnoreCase(xpp.getName())) {
						break;
					}
				}
			}

			// tracking events
			else if (eventType == XmlPullParser.START_TAG
					&& "trackingevents".equalsIgnoreCase(xpp.getName())) {
				adRes.trackingCount = getAttributeTrimmed(xpp, "count");
				while (xpp.next() != XmlPullParser.END_DOCUMENT) {
					eventType = xpp.getEventType();

					if (eventType == XmlPullParser.START_TAG
							&& "tracking".equalsIgnoreCase(xpp.getName())) {
						// Entries are keyed by their "when" attribute, so two tracking tags with
						// the same "when" leave only the later one in adTrackers.
						TrackerEntry tEntry = new TrackerEntry(new AdResponse2());
						tEntry.event = getAttributeTrimmed(xpp, "event");
						tEntry.when = getAttributeTrimmed(xpp, "when");
						tEntry.weight = getAttributeTrimmed(xpp, "weight");
						tEntry.url = xpp.nextText().toString();
						adRes.adTrackers.put(tEntry.when, tEntry);
					}
					if (eventType == XmlPullParser.END_TAG
							&& "trackingevents".equalsIgnoreCase(xpp.getName())) {
						break;
					}
				}
			}

			// platform tracking events
			else if (eventType == XmlPullParser.START_TAG
					&& "apalyatrackingevents".equalsIgnoreCase(xpp.getName())) {
				// Both tracking sections write trackingCount, so when both appear, the section
				// parsed later sets the stored count.
				adRes.trackingCount = getAttributeTrimmed(xpp, "count");
				while (xpp.next() != XmlPullParser.END_DOCUMENT) {
					eventType = xpp.getEventType();

					if (eventType == XmlPullParser.START_TAG
							&& "tracking".equalsIgnoreCase(xpp.getName())) {
						TrackerEntry tEntry = new TrackerEntry(new AdResponse2());
						tEntry.event = getAttributeTrimmed(xpp, "event");
						tEntry.when = getAttributeTrimmed(xpp, "when");
						tEntry.weight = getAttributeTrimmed(xpp, "weight");
						tEntry.url = xpp.nextText().toString();
						adRes.platformTrackers.put(tEntry.when, tEntry);
					}
					if (eventType == XmlPullParser.END_TAG
							&& "apalyatrackingevents".equalsIgnoreCase(xpp
									.getName())) {
						break;
					}
				}
			}
		}
		// Both branches return the same object; the only difference is the debug log line.
		if (!validResponse) {
			if (SessionData.getInstance().debug)
				Log.d("vdopia", "Invalid Ad response...");
			return adRes;
		}
		return adRes;
	}

	/**
	 * Maps a numeric result code to a localized string resource. A null context returns the
	 * built-in English text, because resources cannot be read without one.
	 */
	public static String getResponseMessage(Context context, int errormessage) {

		String msg = "Sorry, we were not able to process your request. Please try after some time";
		if (context == null) {
			return msg;
		}
		if (errormessage == -1) {
			msg = context.getString(R.string.RequestResponseMsgUn0);
		} else if (errormessage == 0) {
			msg = context.getString(R.string.RequestResponseMsg0);
		} else if (errormessage == 1) {
			msg = context.getString(R.string.RequestResponseMsg1);
		} else if (errormessage == 2) {
			msg = context.getString(R.string.RequestResponseMsg2);
		} else if (errormessage == 3) {
			msg = context.getString(R.string.RequestResponseMsg3);
		} else if (errormessage == 11) {
			msg = context.getString(R.string.RequestResponseMsg11);
		} else if (errormessage == 128) {
			msg = context.getString(R.string.RequestResponseMsg128);
		} else if (errormessage == 129) {
			msg = context.getString(R.string.RequestResponseMsg129);
		} else if (errormessage == 133) {
			msg = context.getString(R.string.RequestResponseMsg133);
		} else if (errormessage == 134) {
			msg = context.getString(R.string.RequestResponseMsg134);
		} else if (errormessage == 135) {
			msg = context.getString(R.string.RequestResponseMsg135);
		} else if (errormessage == 136) {
			msg = context.getString(R.string.RequestResponseMsg136);
		} else if (errormessage == 137) {
			msg = context.getString(R.string.RequestResponseMsg137);
		} else if (errormessage == 150) {
			msg = context.getString(R.string.RequestResponseMsg150);
		} else if (errormessage == 151) {
			msg = context.getString(R.string.RequestResponseMsg151);
		} else if (errormessage == 152) {
			msg = context.getString(R.string.RequestResponseMsg152);
		} else if (errormessage == 153) {
			msg = context.getString(R.string.RequestResponseMsg153);
		} else if (errormessage == 201) {
			msg = context.getString(R.string.RequestResponseMsg201);
		} else if (errormessage == 202) {
			msg = context.getString(R.string.RequestResponseMsg202);
		} else if (errormessage == 203) {
			msg = context.getString(R.string.RequestResponseMsg203);
		} else if (errormessage == 204) {
			msg = context.getString(R.string.RequestResponseMsg204);
		} else if (errormessage == 205) {
			msg = context.getString(R.string.RequestResponseMsg205);
		} else if (errormessage == 206) {
			msg = context.getString(R.string.RequestResponseMsg206);
		} else if (errormessage == 207) {
			msg = context.getString(R.string.RequestResponseMsg207);
		} else if (errormessage == 208) {
			msg = context.getString(R.string.RequestResponseMsg208);
		} else if (errormessage == 209) {
			msg = context.getString(R.string.RequestResponseMsg209);
		} else if (errormessage == 210) {
			msg = context.getString(R.string.RequestResponseMsg210);
		} else if (errormessage == 9) {
			msg = context.getString(R.string.RequestResponseMsg009);
		} else {
			msg = context.getString(R.string.RequestResponseMsg202);
		}

		return msg;
	}


	public static String changeFileExtension(String url,String extension) {
		try {
			Uri uri = Uri.parse(url);
			String fileName = uri.getLastPathSegment();
			StringTokenizer tokenizer=new StringTokenizer(fileName,".");
			fileName = tokenizer.nextToken().toString() + "." + extension;
			// String.replace swaps every occurrence of the old segment text in the URL, not only
			// the one at the end of the path.
			String anotherurl = url.replace(uri.getLastPathSegment(),fileName);
			return anotherurl;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached when parsing fails or the URL has no last segment (for example an empty name
		// makes nextToken throw); the input URL comes back unchanged.
		return url;
    
	}

	public static String getSnapshotUrl(String url, String density,boolean isWifi){
	    try {
	    	Uri uri = Uri.parse(url);
	    	String anotherurl = url;
	    	if (isWifi) {
	    		// On Wi-Fi, the first dotted IPv4 address in the URL (each part 0 to 255) is
	    		// replaced with a fixed host name before the folder is inserted. A URL without
	    		// such an address is left as it is.
	    		anotherurl = url.replaceFirst("((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)", "media-host.example");
	    		if(SessionData.getInstance().debug)Log.i("SRT", "WIFI anotherurl" + anotherurl );
	    	}
	    	
	    	if(SessionData.getInstance().debug)Log.i("SRT", "anotherurl>>>" + anotherurl );
	    	String pictureName = uri.getLastPathSegment();
	    	if(SessionData.getInstance().debug)Log.i("SRT", "pictureName"+ pictureName);
	        // The segment comes from the URL as it was passed in, and replace() rewrites each
	        // occurrence of that text in the possibly host-rewritten URL.
	        anotherurl = anotherurl.replace(uri.getLastPathSegment(),density +"/"+pictureName);
	        return anotherurl;
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    return url;
	}

	/**
	 * Returns null when the attribute is absent, so callers that call methods on the result need
	 * the attribute to be present.
	 */
	private static String getAttributeTrimmed(XmlPullParser xpp, String name) {
		String val = xpp.getAttributeValue(null, name);
		return (val != null) ? val.trim() : null;
	}

	/**
	 * Returns a new list with favourite copies first, then the regular entries. The input maps
	 * themselves are modified: each gets COUNT and, if it has a genre other than "My Favourites",
	 * an ItemIndex. ItemIndex values come from one counter in visit order. So for [A (News,
	 * favourite), B (Sports)], A gets 0, its favourite copy gets 1 and B gets 2, and the result is
	 * [A copy (1), A (0), B (2)].
	 */
	public static List prepareContentList(List list) {
		List defaultFavList = new ArrayList();
		List myFavList = new ArrayList();
		String actualFavData = null;
		// The favourites map comes from the session cache under "favouritelist"; each value is "1"
		// for a favourite. If the map is missing, no item counts as a favourite.
		HashMap favmap = (HashMap)SessionData.getInstance().cache.get("favouritelist"); 
		String genre = null;
		String servId = null;
		int count = 0;
		HashMap servFound = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			HashMap servObj = (HashMap) list.get(i);
			genre = (String) servObj.get("GENRE");
			servId = (String) servObj.get("SERVICE_ID_NAME");
			actualFavData = null;
			if (favmap != null) {
				actualFavData = (String) favmap.get(servId);
			}
			// COUNT is reset to "0" first, so an item that was a favourite on an earlier call
			// loses the flag when the map no longer marks it.
			servObj.put("COUNT", "0");
			if (actualFavData != null
					&& actualFavData.equalsIgnoreCase("1")) {
				servObj.put("COUNT", "1");
			}
			// Entries already in the "My Favourites" genre, and those with no genre, are left out
			// of the regular list.
			if (genre != null && !genre.equalsIgnoreCase("My Favourites")) {
				servObj.put("ItemIndex", "" + count);
				count++;
				defaultFavList.add(servObj);
			}
			// The favourite entry is a shallow copy re-labelled "My Favourites", so changing its
			// GENRE does not change the original map.
			if (actualFavData != null
					&& actualFavData.equalsIgnoreCase("1")) {
				HashMap favServObj = new HashMap();
				favServObj.putAll(servObj);
				favServObj.put("GENRE", "My Favourites");
				if (genre != null && !genre.equalsIgnoreCase("My Favourites")) {
					Object origGenre = servObj.get("actualgenre");
					favServObj.put("actualgenre", origGenre);
				}
				// servFound keeps each service id from producing more than one favourite copy,
				// even when the id appears under several genres.
				if(servFound.get(servId) == null){
					servFound.put(servId, "1");
					favServObj.put("ItemIndex", "" + count);
					count++;
					myFavList.add(favServObj);
				}
			}
		}

		List finalFavList = new ArrayList();
		for (int i = 0; i < myFavList.size(); i++) {
			HashMap servObj = (HashMap) myFavList.get(i);
			finalFavList.add(servObj);
		}

		for (int i = 0; i < defaultFavList.size(); i++) {
			HashMap servObj = (HashMap) defaultFavList.get(i);
			finalFavList.add(servObj);
		}
		
		
		return finalFavList;
	}
	
	/**
	 * Any timer started earlier is cancelled first, so only the newest countdown runs.
	 */
	public static void startCountdown(long time, AdResponse2 adRes, Context c){
		cancelCountdown();
		
		// The same value is passed as both the total duration and the tick interval of the
		// CountDownTimer.
		countDownTimer = new TrackerTimer(time, time, adRes, c);
        countDownTimer.start();
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static void setScreenHeight(int screenHeight) {
		Common.screenHeight = screenHeight;
	}
	
	public static void saveApplicationCache(Applicationbg serObj) {
		// Try-with-resources closes both streams even when writeObject throws. Failures are only
		// logged, so the caller is not told that the cache was not saved.
		try (FileOutputStream fos = new FileOutputStream(new File(applicationCachePath));
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(serObj);
			oos.flush();
		} catch (Exception ex) {
			Log.v("AptvNewSerialization",ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Deletes a directory tree depth-first, so each directory's contents go before the directory
	 * itself. A plain file passed in directly is not deleted, because only the directory branch
	 * does any deleting.
	 */
	public static void deleteRecursively(File file) {
	    if (file.isDirectory()) {
	        String[] children = file.list();
	        for (int i = 0; i < children.length; i++) {
	            File childFile = new File(file, children[i]);
	            if (childFile.isDirectory()) {
	                deleteRecursively(childFile);
	                childFile.delete();
	            } else{
	                childFile.delete();
	                if(SessionData.getInstance().debug)Log.d("IPL", "Banner deleted:"+childFile.getName());
	            }
	        }
	        // Delete results are not checked, so an entry that cannot be removed is skipped
	        // without an error.
	        file.delete();

	    }
	}

	/**
	 * Returns the image url rewritten into the folder matching the screen density.
	 */
	public static String getDensityUrl(String url, boolean isWifi) {
		String densityUrl = null;
		if (url != null) {
			try {
				String density;
				// Density values other than 120, 160 and 240 all map to "xhdpi", including values
				// below 120.
				if (120 == screenDensity) {
					density = "ldpi";
				} else if (160 == screenDensity) {
					density = "mdpi";
				} else if (240 == screenDensity) {
					density = "hdpi";
				} else {
					density = "xhdpi";
				}
				densityUrl = getSnapshotUrl(url, density, isWifi);
			} catch (Exception e) {
				if(SessionData.getInstance().debug)Log.e("ContentView", "problem with=" + url);
				e.printStackTrace();
			}
		}
		return densityUrl;
	}

	/**
	 * Reuses the version-update dialog layout and relabels it as a Yes/No close prompt. The ok
	 * button gets an ExitClickListener built from the context and dialog, and the cancel button an
	 * ExitCancelListener built from the dialog.
	 */
	public static void showExitDialog(Context context) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.setContentView(R.layout.versionupdate);
		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		okButton.setText("Yes");
		cancelButton.setText("No");
		((TextView) dialog.findViewById(R.id.titletext)).setText("Close");
		((TextView) dialog.findViewById(R.id.tipText))
				.setText("Are you sure you want to close Streamview mobile TV?");
		okButton.setOnClickListener(new ExitClickListener(context, dialog));
		cancelButton.setOnClickListener(new ExitCancelListener(dialog));
		dialog.show();
	}
	
	/**
	 * Returns 2 for wifi or wimax, 1 for any other connected network and 0 when not connected.
	 */
	public static int getNetworkType(final Context context) {
		int networkType = 0;
		try {
			ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
			if (activeNetwork != null && activeNetwork.isConnected()) {
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX) {
					networkType = 2;
				} else {
					networkType = 1;
				}
			}
		} catch (final Exception e) {
			networkType = 0;
		}
		return networkType;
	}

	/**
	 * Updates the screen properties map in memory only; saveScreenProperties must run for the
	 * change to reach the file. When the session has no map yet, the saved CacheSerialization is
	 * unwrapped first, so entries already on disk are kept.
	 */
	public static void putScreenProperties(String screenId,ScreenProperties obj) {
		HashMap cacheobj = (HashMap) SessionData.getInstance().cache.get("screenproperties");
		if(cacheobj == null){
			CacheSerialization cache = (CacheSerialization)readSerializedObject(screenPropertiesPath);
			if(cache != null){
				cacheobj = (HashMap)cache.getData();
			}else{
				cacheobj = null;
			}
		}
		if(cacheobj == null){
			cacheobj = new HashMap();
		}
		cacheobj.put(screenId, obj);
		// Storing the map back covers the case where it was just loaded or created; if it was
		// already cached, this re-puts the same object.
		SessionData.getInstance().cache.put("screenproperties", cacheobj);
	}
	
	/**
	 * When no map is cached, this starts an empty one without reading settingsLanguagePath. Only a
	 * getLanguageSetting call made earlier loads the saved languages into the cache.
	 */
	public static void putLanguageSetting(String language,boolean enabled){
		HashMap cacheobj = (HashMap) SessionData.getInstance().cache.get("settinglangauge");
		if(cacheobj == null){
			cacheobj = new HashMap();
			SessionData.getInstance().cache.put("settinglangauge", cacheobj);
		}
		cacheobj.put(language, enabled);
	}
	
	/**
	 * Returns the saved flag for a language, or false when none is stored. The file is read only
	 * while the session cache holds no map under "settinglangauge".
	 */
	public static boolean getLanguageSetting(String language){
		HashMap cacheobj = (HashMap) SessionData.getInstance().cache.get("settinglangauge");
		if(cacheobj == null){
			// The file holds a bare HashMap; a missing or unreadable file gives null, which the
			// next check replaces with an empty map.
			cacheobj = (HashMap) readSerializedObject(settingsLanguagePath);
			SessionData.getInstance().cache.put("settinglangauge", cacheobj);
		}
		
		if(cacheobj == null){
			cacheobj = new HashMap();
			SessionData.getInstance().cache.put("settinglangauge", cacheobj);
		}
		
		// The value is cast to Boolean, so the map must hold only Boolean values, as
		// putLanguageSetting stores.
		if (cacheobj.get(language) != null) {
			return (Boolean) cacheobj.get(language);
		} else{
			return false;
		}
	}

	/**
	 * Clearing before the put leaves exactly one service marked, so selecting a service drops the
	 * mark from any other.
	 */
	public static void setBandwidthStatus(String serviceId) {
		HashMap cacheobj = (HashMap) SessionData.getInstance().cache.get("bandwidthstatus");
		if(cacheobj == null){
			cacheobj = new HashMap();
			SessionData.getInstance().cache.put("bandwidthstatus", cacheobj);
		}
		cacheobj.clear();
		cacheobj.put(serviceId, true);
	}
	
	/**
	 * Writes the map wrapped in CacheSerialization, the form that loadScreenProperties and
	 * putScreenProperties unwrap. Nothing is written when no screen properties are cached.
	 */
	public static void saveScreenProperties() {
		HashMap cacheobj = (HashMap) SessionData.getInstance().cache.get("screenproperties");
		if(cacheobj != null){
			CacheSerialization serObj = new CacheSerialization();
			serObj.setData(cacheobj);
			try (FileOutputStream fos = new FileOutputStream(new File(screenPropertiesPath));
					ObjectOutputStream oos = new ObjectOutputStream(fos)) {
				oos.writeObject(serObj);
				oos.flush();
			} catch (Exception ex) {
				Log.v("AptvNewSerialization",ex.getMessage());
				ex.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Returns true only for the single service last marked by setBandwidthStatus, or by the saved
	 * file. Unknown ids give false.
	 */
	public static boolean isQualitySelected(String serviceId) {
		
		HashMap cacheobj = (HashMap) SessionData.getInstance().cache.get("bandwidthstatus");
		if(cacheobj == null){
			// A map read from the file is not put into the session cache. Until setBandwidthStatus
			// or a failed read stores one, each call reads the file again.
			cacheobj = (HashMap) readSerializedObject(bandwidthStatusPath);
		}
		
		if(cacheobj == null){
			cacheobj = new HashMap();
			SessionData.getInstance().cache.put("bandwidthstatus", cacheobj);
		}
		
		if (cacheobj.get(serviceId) != null) {
			return (Boolean) cacheobj.get(serviceId);
		} else{
			return false;
		}
	}
	
	/**
	 * Returns the cached ScreenProperties for the id, or null. A map read from disk here is not
	 * stored in the session cache, so putScreenProperties will read the file again when the cache
	 * is empty.
	 */
	public static ScreenProperties loadScreenProperties(String screenId) {

		HashMap cacheobj = (HashMap) SessionData.getInstance().cache.get("screenproperties");
		if (cacheobj == null) {
			CacheSerialization cache = (CacheSerialization)readSerializedObject(screenPropertiesPath);
			if(cache != null){
				cacheobj = (HashMap)cache.getData();
			}else{
				cacheobj = null;
			}
		}
		if (cacheobj == null)
			return null;
		return (ScreenProperties) cacheobj.get(screenId);
	}
	
	public static void cancelCountdown(){
		 if(countDownTimer != null){
				countDownTimer.cancel();
				countDownTimer = null;
			}
	}
	
	public static String buildServiceUrl(String url, String sid) {
		String navUrl;

		// Picks the separator so the new parameters join an existing query string with "&" or
		// start a new one with "?".
		if (url.contains("?")) {
			url = url + "&";
		} else {
			url = url + "?";
		}

		navUrl = url + "sid=" + sid;
		navUrl = navUrl + "&stamp=" + EngineUtils.getTimestamp();
		String key = SessionData.getInstance().prKey;
		key = "&key=" + key;
		// Spaces are removed before signing, so the signed text matches the URL that is returned.
		// The key part is added afterwards and is not stripped.
		navUrl = navUrl.replaceAll(" ", "");
		if(SessionData.getInstance().debug)Log.d("AptvEngineUtils", "generating value for = " + navUrl);
		String sign = EngineUtils.generateSignature(navUrl+key);
		if(SessionData.getInstance().debug)Log.d("AptvEngineUtils", "generated sign= " + sign);
		// When generateSignature returns null, the URL is returned with no sign parameter.
		if (sign != null) {
			navUrl = navUrl + "&sign=" + sign;
		}
		if(SessionData.getInstance().debug)Log.d("AptvEngineUtils", "token= " + navUrl);

		return navUrl;
	}
	
	/**
	 * Turns parsed fragments into ContentItems. items maps contentId to ContentItem, and
	 * itemsRelatedMap maps a genre to a list of consecutive items with that genre. Fragments are
	 * first sorted by type, then each content fragment is joined to its preview, schedules and
	 * access entries. Both maps are filled in place; a null contentList leaves them untouched.
	 */
	public static void organizeContentData(List contentList, HashMap items,
			HashMap itemsRelatedMap) {

		if (contentList != null) {
			List channelList = new ArrayList();
			List coverList = new ArrayList();
			List scheduleList = new ArrayList();
			List accessList = new ArrayList();
			ContentItem contentData = null;
			for (int i = 0; i < contentList.size(); i++) {
				BaseFragment frag = (BaseFragment) contentList.get(i);
				// Fragments whose type matches none of the four strings are ignored.
				if (frag.fragmentType == "CONTENT") {
					channelList.add((ContentFragment) frag);
				} else if (frag.fragmentType == "SCHEDULE") {
					scheduleList.add((ScheduleFragment) frag);
				} else if (frag.fragmentType == "ACCESS") {
					accessList.add((AccessFragment) frag);
				} else if (frag.fragmentType == "PREVIEW_DATA") {
					coverList.add((PreviewDataFragment) frag);
				}
			}
			List chList = new ArrayList();
			String lastGenreName = "";
			for (int i = 0; i < channelList.size(); i++) {
				contentData = new ContentItem();
				contentData.genre = ((ContentFragment) channelList
						.get(i)).genre;
				contentData.contentId = ((ContentFragment) channelList
						.get(i)).contentId;
				contentData.name = ((ContentFragment) channelList
						.get(i)).name;
				contentData.description = ((ContentFragment) channelList
						.get(i)).description;
				contentData.keywords = ((ContentFragment) channelList
						.get(i)).keywords;
				contentData.category = ((ContentFragment) channelList
						.get(i)).category;
				// Only the first preview whose id equals the content's previewDataRef (ignoring
				// case) is used; if none matches, previewData stays unset.
				for (int k = 0; k < coverList.size(); k++) {
					PreviewDataFragment cover = (PreviewDataFragment) coverList
							.get(k);
					if (cover.previewId
							.equalsIgnoreCase(((ContentFragment) channelList
									.get(i)).previewDataRef)) {
						contentData.previewData = cover.previewData;
						break;
					}
				}

				if(SessionData.getInstance().debug)Log.d("SN", "accessfrag size:" + accessList.size() + "*");
				HashMap accessObj = new HashMap();
				List accessList2 = new ArrayList();
				// An access entry applies when a schedule links it (scheduleRef) to this content
				// (contentRef). Every access entry is compared with every schedule, so the work
				// grows with their product for each content item.
				for (int k = 0; k < accessList.size(); k++) {
					AccessFragment access = (AccessFragment) accessList
							.get(k);
					for (int l = 0; l < scheduleList.size(); l++) {
						ScheduleFragment schedule = (ScheduleFragment) scheduleList
								.get(l);
						if (schedule.scheduleId
								.equalsIgnoreCase(access.scheduleRef)
								&& schedule.contentRef
										.equalsIgnoreCase(((ContentFragment) channelList
												.get(i)).contentId)) {
							// groupIds is searched for the session's group id wrapped in commas,
							// or for ",0," as an entry open to all groups. An id only matches with
							// a comma on both sides, so ",3,7," matches group 7.
							if (access.groupIds.indexOf("," + SessionData.getInstance().accessGroupId + ",") != -1
									|| access.groupIds.indexOf(",0,") != -1) {
								String key = access.bandwidth+"";
								ServiceEntry accessEntry = new ServiceEntry();
								accessEntry.bandwidth = access.bandwidth;
								accessEntry.accessType = access.accessType;
								accessEntry.url = access.accessUrl;
								accessList2.add(accessEntry);
								
								// When several access entries match, accessType keeps the
								// accessInfo of the last one visited.
								contentData.accessType = access.accessInfo;
							}
						}
					}
				}
				
				// group the access urls by bandwidth, keyed by access type
				for (int c = 0; c < accessList2.size(); c++) {
					ServiceEntry accessEntry = (ServiceEntry) accessList2.get(c);
					// Builds, once per bandwidth, a map from access type to URL. If two entries
					// share both bandwidth and access type, the later URL wins.
					if(accessObj.get(accessEntry.bandwidth) == null){
						HashMap bandWidthSubObj = new HashMap();
						
						for(int c1 = 0; c1 < accessList2.size(); c1++){
							ServiceEntry accessEntry1 = (ServiceEntry) accessList2.get(c1);
							if(accessEntry.bandwidth == accessEntry1.bandwidth){
								bandWidthSubObj.put(accessEntry1.accessType, accessEntry1.url);
							}
						}
						
						accessObj.put(accessEntry.bandwidth, bandWidthSubObj);
					}
				} 
				
				
				// For each bandwidth, the first allowed access type that has a URL is chosen. The
				// allowed list depends on the content: a non-empty contentId selects the "vod"
				// list for the session's service type, and no contentId selects the "live" list.
				Iterator keys = accessObj.keySet().iterator();
				List sortedBandWidth = new ArrayList();
				while(keys.hasNext()){
					Integer key = (Integer) keys.next();
					if(SessionData.getInstance().debug)Log.d("Common", "fetching urls of serviceType:" + SessionData.getInstance().serviceType + "*");
					HashMap mappedAccessType = null;
					if(contentData.contentId != null && contentData.contentId.length() > 0){
						mappedAccessType = EngineUtils.getAccessTypeMap(SessionData.getInstance().serviceType,"vod");
					}else{
						mappedAccessType = EngineUtils.getAccessTypeMap(SessionData.getInstance().serviceType,"live");
					}
					
					if(contentData.contentId != null && contentData.contentId.length() > 0){
						if(SessionData.getInstance().debug)Log.d("Common", "its VOD");
					}else{
						if(SessionData.getInstance().debug)Log.d("Common", "its LIVE");
					}
					
					 String allowedTypes = null;
					if(contentData.contentId != null && contentData.contentId.length() > 0){
						if(mappedAccessType != null && mappedAccessType.get("vod") != null){
							allowedTypes  = (String) mappedAccessType.get("vod");
						}
						
					}else{
						if(mappedAccessType != null && mappedAccessType.get("live") != null){
							allowedTypes  =(String) mappedAccessType.get("live");
						}
						
					}
					
					if(allowedTypes != null){
						
						// The allowed types are comma-separated integers, in order of preference.
						// Empty parts are skipped, but a part with spaces or letters makes
						// Integer.parseInt throw NumberFormatException out of this method.
						String arrAccessType[] = allowedTypes.split(",");
							for(int s=0;s<arrAccessType.length;s++){
							if(arrAccessType[s].length()>0 && ((HashMap)accessObj.get(key)).get(Integer.parseInt(arrAccessType[s])) != null){
								
								
									// Bandwidth 500 fills the high slot, 50 and 0 fill the low
									// slot, and any other value fills the medium slot. The keys
									// come from a HashMap in no set order. So with two medium
									// bandwidths, such as 150 and 300, whichever is visited last
									// keeps mediumLink.
									if(key == 500){
										
										contentData.highLink = EngineUtils.resolveUrl((String)((HashMap)accessObj.get(key)).get(Integer.parseInt(arrAccessType[s])));
										
									}else if(key != 50 && key != 0 && key != null){
										
										contentData.mediumLink = EngineUtils.resolveUrl((String)((HashMap)accessObj.get(key)).get(Integer.parseInt(arrAccessType[s])));
										
									}else{
										
										contentData.lowLink = EngineUtils.resolveUrl((String)((HashMap)accessObj.get(key)).get(Integer.parseInt(arrAccessType[s])));
										
									}
								
								if(SessionData.getInstance().debug)Log.d("Common", "Sort ordered Bandwidth:" + key + " accesstype:"+arrAccessType[s] + "  url:"+EngineUtils.resolveUrl((String)((HashMap)accessObj.get(key)).get(Integer.parseInt(arrAccessType[s]))));
								break;
							}
							}
					}
				}
				
				// Items are grouped by runs of the same genre, compared ignoring case. When the
				// genre changes, the finished run is stored under the old genre name. If a genre
				// shows up again later, its newer run replaces the earlier list under the same
				// key.
				if (i == 0) {
					lastGenreName = contentData.genre;
				}
				if (!lastGenreName.equalsIgnoreCase(contentData.genre)) {
					itemsRelatedMap.put(lastGenreName, chList);
					chList = new ArrayList();
					lastGenreName = contentData.genre;
				}
				chList.add(contentData);
				// items is keyed by contentId, so two content fragments with the same id leave
				// only the later ContentItem.
				items.put(contentData.contentId, contentData);
			}
			contentData = null;
			// Stores the last run. With no content fragments this puts an empty list under "".
			itemsRelatedMap.put(lastGenreName, chList);
		}
	}
 
	/**
	 * Both settings maps are written as bare HashMaps, the form that isQualitySelected and
	 * getLanguageSetting cast to. One try covers both writes, so a failure on the first file skips
	 * the second.
	 */
	public static void saveSettingsToDisk() {
		try {
			HashMap cacheobj = (HashMap) SessionData.getInstance().cache.get("bandwidthstatus");
			if(cacheobj != null){
				try (FileOutputStream fos = new FileOutputStream(new File(bandwidthStatusPath));
						ObjectOutputStream oos = new ObjectOutputStream(fos)) {
					oos.writeObject(cacheobj);
					oos.flush();
				}
			}
			
			cacheobj = (HashMap) SessionData.getInstance().cache.get("settinglangauge");
			if(cacheobj != null){
				try (FileOutputStream fos = new FileOutputStream(new File(settingsLanguagePath));
						ObjectOutputStream oos = new ObjectOutputStream(fos)) {
					oos.writeObject(cacheobj);
					oos.flush();
				}
			}
			
		} catch (Exception ex) {
			Log.v("AptvNewSerialization",ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Deserializes one object from the file, or returns null when the file is missing, unreadable,
	 * or holds a class outside SERIALIZED_PACKAGES. resolveClass runs for each class in the
	 * stream, so a disallowed class nested inside an allowed collection also stops the read.
	 */
	public static Object readSerializedObject(String filename) {
		Object serObj = null;
		try (FileInputStream fis = new FileInputStream(new File(filename))) {
			ObjectInputStream ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!isSerializedClassAllowed(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "Unexpected serialized class");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					// Dynamic proxy classes are always refused, because the package check cannot
					// be applied to them.
					throw new InvalidClassException("Unexpected proxy class");
				}
			};
			try {
				serObj = ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serObj;
	}

	/**
	 * Checks a class name from the stream against SERIALIZED_PACKAGES. Array names are unwrapped
	 * first: "[Ljava.lang.String;" is checked as "java.lang.String", and primitive arrays such as
	 * "[I" or "[[B" are accepted because they reduce to a single type letter.
	 */
	private static boolean isSerializedClassAllowed(String name) {
		String n = name;
		// Removes one leading '[' for each array dimension, so multi-dimensional arrays are
		// checked by their element type.
		while (n.startsWith("[")) {
			n = n.substring(1);
		}
		if (n.length() != name.length()) {
			// An object-array element appears as "L<name>;" and is reduced to the bare class name
			// before the prefix check.
			if (n.startsWith("L") && n.endsWith(";")) {
				n = n.substring(1, n.length() - 1);
			} else {
				// After the brackets are stripped, any name that is neither "L...;" nor one letter
				// is refused.
				return n.length() == 1;
			}
		}
		for (int i = 0; i < SERIALIZED_PACKAGES.length; i++) {
			if (n.startsWith(SERIALIZED_PACKAGES[i])) {
				return true;
			}
		}
		return false;
	}

	public enum ViewType {
		
		Recommandation,Carousel,Movies,RecommandationIPL
		
	}
}

/*
 * Tests the ways into the app from outside its own screens: push messages sent as C2DM RECEIVE
 * broadcasts, the install referrer broadcast, the two web view activities built directly, and
 * connectivity changes that switch server addresses or go through NetworkSwitcher. Broadcast work
 * finishes asynchronously, so tests poll the screen text or ReplacementServer's request log with
 * waitFor or a sleep loop before asserting. forgetNotification removes the notification keys a
 * push leaves in the SessionData cache and sets Common.autoPlayNotifNRecomm back to true after
 * each test.
 */
package com.zalmevex.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SystemEntryJobsTest {
	private static final String FEEDBACK = "/APTV3_NOTIFPUSH_MANGMT/FeedBack";

	@After
	public void forgetNotification() {
		// These cache keys hold the last push. If they were left in place, a later test's launch
		// would act on an old notification.
		for (String key : new String[] { "notificationactiontype", "notificationserviceid", "notificationquestion", "notificationanswer" })
			SessionData.getInstance().cache.remove(key);
		Common.autoPlayNotifNRecomm = true;
	}

	/**
	 * Only the server is started; each test decides whether to launch the app itself or let a push
	 * open it.
	 */
	private static AppRunner app() throws Exception {
		ReplacementServer.start();
		return new AppRunner();
	}

	/**
	 * Calls settle(1000) at most 90 times and stops early once done holds. If it never holds, the
	 * loop simply ends and the caller's assertion reports the failure.
	 */
	private static void waitFor(AppRunner app, BooleanSupplier done) {
		for (int i = 0; i < 90 && !done.getAsBoolean(); i++)
			app.settle(1000);
	}

	/**
	 * ACTION_TYPE is always "2". UNI_SEC_DESC carries backslash-u escapes as literal text, while
	 * the expected toast uses real characters, so the app has to turn the escapes into characters.
	 */
	private static Intent push(String id, String autoPrefetch, String serviceId) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage("com.zalmevex.aptv").putExtra("NOTIFICATION_ID", id)
				.putExtra("ACTION_TYPE", "2").putExtra("SERVICE_ID", serviceId).putExtra("AUTO_PREFETCH", autoPrefetch)
				.putExtra("UNI_DESC", "Who won?").putExtra("UNI_SEC_DESC", "\\u092d\\u093e\\u0930\\u0924");
	}

	private static void network(int type) {
		Application context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper runs the receivers before the caller reads SessionData, so
		// assertions can follow directly.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushOpensTheNotifiedChannelAndShowsTheAnswer() throws Exception {
		AppRunner app = app();
		// The app has not been started; the push alone must open MainActivity on the notified
		// channel.
		RuntimeEnvironment.getApplication().sendBroadcast(push("n12", "0", "svc_samachar"));
		waitFor(app, () -> app.screenText().contains("osdmini_servicename \"Samachar Live\""));
		assertTrue(app.screenText(), app.screenText().contains("osdmini_servicename \"Samachar Live\""));
		// a second push while the app runs opens its channel in a new MainActivity
		RuntimeEnvironment.getApplication().sendBroadcast(push("n14", "0", "svc_geet"));
		waitFor(app, () -> app.screenText().contains("osdmini_servicename \"Geet Music\""));
		assertTrue(app.screenText(), app.top() instanceof MainActivity && app.screenText().contains("osdmini_servicename \"Geet Music\""));
		// Only toasts whose view is a TextView are collected, and their texts are compared as
		// strings.
		List<String> toasts = new ArrayList<String>();
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			if (toast.getView() instanceof TextView)
				toasts.add(((TextView) toast.getView()).getText().toString());
		// Two pushes carry the same answer, so the answer toast must appear exactly twice.
		assertEquals(toasts.toString(), 2, java.util.Collections.frequency(toasts, " Ans: \u092d\u093e\u0930\u0924"));
	}

	@Test
	public void launchedAppPostsTheStoredNotificationsFeedback() throws Exception {
		AppRunner app = app();
		SessionData.getInstance().feedbackUrl = null;
		app.start();
		int before = ReplacementServer.requests(FEEDBACK).size();
		// This push has AUTO_PREFETCH "1", unlike the "0" used in the channel test.
		RuntimeEnvironment.getApplication().sendBroadcast(push("n13", "1", "svc_samachar"));
		waitFor(app, () -> ReplacementServer.requests(FEEDBACK).size() > before);
		// The feedback body must carry an entry for n13 with empty u and zero ig and do
		// attributes.
		assertTrue(ReplacementServer.requests(FEEDBACK).get(before).body.contains("<n i=\"n13\" u=\"\" ig=\"0\" do=\"0\"/>"));
	}

	@Test
	public void installReferrerReachesTheCampaignServer() throws Exception {
		ReplacementServer.start();
		Application context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator code 40445 begins with the MCC, so the request is expected to carry mcc
		// 404.
		shadowOf(telephony).setSimOperator("40445");
		shadowOf(telephony).setSubscriberId("404450000000001");
		int before = ReplacementServer.requests("/AppCampaign/StoreRecord.action").size();
		// The referrer is percent-encoded, "%3D" for "=" and "%26" for "&", so the app must decode
		// it to send utm_source=playstore.
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
				.putExtra("referrer", "utm_source%3Dplaystore%26utm_campaign%3Dlaunch"));
		// Polls up to 200 times, sleeping 100 ms in real time and then idling the main looper,
		// about 20 seconds in all, until a new StoreRecord request arrives.
		for (int i = 0; i < 200 && ReplacementServer.requests("/AppCampaign/StoreRecord.action").size() == before; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ReplacementServer.Request sent = ReplacementServer.requests("/AppCampaign/StoreRecord.action").get(before);
		assertEquals("404450000000001", sent.params.get("imsi"));
		assertEquals("404", sent.params.get("mcc"));
		assertEquals("playstore", sent.params.get("utm_source"));
		// a device whose SIM is not ready still sends the referrer, with an empty MCC
		shadowOf(telephony).setSimOperator("");
		context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
				.putExtra("referrer", "utm_source%3Dnosim"));
		for (int i = 0; i < 200 && ReplacementServer.requests("/AppCampaign/StoreRecord.action").size() == before + 1; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		sent = ReplacementServer.requests("/AppCampaign/StoreRecord.action").get(before + 1);
		assertEquals("", sent.params.get("mcc"));
		assertEquals("nosim", sent.params.get("utm_source"));
	}

	@Test
	public void webViewsLoadTheirUrlAndScorecardRtspGoesToAPlayer() {
		// Built directly with Robolectric rather than through AppRunner, so only the intent extra
		// drives what the page loads.
		String consent = "http://localhost:8642/consentreturn/ServiceRequest?msisdn=919800000001&pitem=pack_news&op=OP4";
		SubscriptionWebView subscription = Robolectric.buildActivity(SubscriptionWebView.class,
				new Intent().putExtra("SERVICE_ID_NAME", consent)).setup().get();
		assertEquals(consent, shadowOf((WebView) subscription.findViewById(R.id.webView1)).getLastLoadedUrl());
		subscription.findViewById(R.id.subback).performClick();
		assertTrue(subscription.isFinishing());

		String scorecard = "http://localhost:8642/scorecard/today";
		ScorecardWebView scorecardView = Robolectric.buildActivity(ScorecardWebView.class,
				new Intent().putExtra("scorecardurl", scorecard)).setup().get();
		WebView web = (WebView) scorecardView.findViewById(R.id.webView1);
		assertEquals(scorecard, shadowOf(web).getLastLoadedUrl());
		// Returning true means the WebView does not load the rtsp link; the activity starts an
		// ACTION_VIEW intent for it instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "rtsp://localhost:8642/live/match.sdp"));
		Intent player = shadowOf(scorecardView).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("rtsp://localhost:8642/live/match.sdp", player.getDataString());
	}

	@Test
	public void wifiSwitchesTheServerAddresses() throws Exception {
		AppRunner app = app();
		app.start();
		waitFor(app, () -> app.top() instanceof MainActivity);
		Context context = RuntimeEnvironment.getApplication();
		// The address is cleared first so the check proves the WiFi broadcast set it again.
		SessionData.getInstance().setSgduIp(null);
		network(ConnectivityManager.TYPE_WIFI);
		// On WiFi both the SGDU and notification addresses switch to their secondary values.
		assertEquals(context.getString(R.string.sgduipsecondary), SessionData.getInstance().sgduIp);
		assertEquals(context.getString(R.string.notificationipsecondary), SessionData.getInstance().notificationIp);
		SessionData.getInstance().setSgduIp(null);
		network(ConnectivityManager.TYPE_MOBILE);
		// Going back to mobile restores the primary SGDU address.
		assertEquals(context.getString(R.string.sgduip), SessionData.getInstance().sgduIp);
	}

	@Test
	public void networkSwitcherReportsWifiOffAndOn() {
		Application context = RuntimeEnvironment.getApplication();
		List<Integer> results = new ArrayList<Integer>();
		network(ConnectivityManager.TYPE_WIFI);
		// Each call returns true, and its callback result lands in results: disabling reports 2
		// and enabling reports 1, giving [2, 1].
		assertTrue(new NetworkSwitcher(context).disableWifi(results::add));
		network(ConnectivityManager.TYPE_MOBILE);
		assertTrue(new NetworkSwitcher(context).enableWifi(results::add));
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals(List.of(2, 1), results);
	}
}

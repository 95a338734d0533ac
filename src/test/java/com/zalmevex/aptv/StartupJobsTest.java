/*
 * Tests the launch path, which starts at AptvNew and passes through the optional interstitial, the
 * splash activity (SplashActivty), the network and WiFi checks, config and purchase-item sync, and
 * the update and account dialogs, ending at MainActivity. freshSession resets the SessionData
 * singleton and starts the stub server before each test, and stopServer clears purchases and stops
 * the server afterwards. storeConfig seeds APPLICATIONCONFIGTABLE as if from an earlier run on the
 * same SIM, and network fakes a connectivity change. Assertions read the open/close log printed by
 * AppRunner, the screen text, the stub's request log and database rows.
 */
package com.zalmevex.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
	/**
	 * The same IMSI is written into stored config rows and set on the telephony shadow, so a
	 * seeded row belongs to the SIM the app reads.
	 */
	private static final String IMSI = "404100000000001";
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private AppRunner app;

	@Before
	public void freshSession() throws Exception {
		// Clears the private static instance field so the next getInstance starts a new session.
		// Static fields outlive a single test, and a stale msisdn or server address would
		// otherwise carry over.
		Field instance = SessionData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ReplacementServer.start();
		app = new AppRunner();
		app.out = new PrintStream(log, true);
	}

	@After
	public void stopServer() throws Exception {
		ReplacementServer.clearPurchases();
		// Each test restarts the server in freshSession, so stopping it here leaves the
		// stopped-server test free to start without one.
		ReplacementServer.stop();
	}

	@Test
	public void theStoredAdFlagOpensTheInterstitialWhoseResultOkOpensTheSplash() throws Exception {
		// CURRENT_VERSION 1.0 is also the version the server-config test expects, so no update
		// dialog interrupts the ad flow.
		storeConfig("ADVFLAG", "1", "ADVDURATION", "5", "CURRENT_VERSION", "1.0");
		app.start();
		assertTrue(log.toString(), log.toString().startsWith("opened AptvNew\nopened AdvScreen\n"));
		// The adView stub reports RESULT_OK at once, and the splash opens before AdvScreen closes.
		assertTrue(log.toString(), log.toString().contains("opened SplashActivty\nclosed AdvScreen\n"));
	}

	@Test
	@Config(qualifiers = "mcc001")
	public void onWifiOkSwitchesWifiOffAndGoesOn() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		app.start();
		assertTrue(app.screenText().contains("Application cannot be opened with WiFi connection"));
		app.command("tap okButton");
		// OK on the WiFi dialog has to switch WiFi off through the WifiManager.
		assertFalse(wifi().isWifiEnabled());
		// The mobile network is reported only after the switch-off, and the app still shows
		// AptvNew after settle(5000).
		network(ConnectivityManager.TYPE_MOBILE);
		app.settle(5000);
		assertTrue(app.top() instanceof AptvNew);
		app.settle(9000);
		assertTrue(log.toString(), app.top() instanceof MainActivity);
	}

	@Test
	@Config(qualifiers = "mcc001")
	public void onWifiExitCloses() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		app.start();
		app.command("tap cancelButton");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(log.toString().contains("closed AptvNew"));
	}

	@Test
	@Config(qualifiers = "mcc001")
	public void noDataNetworkShowsTheNoNetworkDialogWhoseOkEndsTheApp() throws Exception {
		// After OK, no mobile network is ever reported, so the app is left without a data
		// connection. The dialog is checked only after settle(61000).
		network(ConnectivityManager.TYPE_WIFI);
		app.start();
		app.command("tap okButton");
		app.settle(61000);
		assertTrue(app.screenText().contains("Sorry! Not able to connect"));
		app.command("tap okButton");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void anUpgradeClearsTheRegistrationNoticeAndKeepsTheStoredTimestamp() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A stored registration notice and version 0.9, older than the server's 1.0, make this
		// start an upgrade.
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putString(context.getString(R.string.SettingScreenNotificationSelection), "Registraion is Successful").commit();
		storeConfig("CURRENT_VERSION", "0.9", "TIMESTAMP", "1700000000");
		int registrations = ReplacementServer.requests("/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest").size();
		int syncs = ReplacementServer.requests("/sgdu/ServiceGuide").size();
		app.start();
		app.settle(3000);
		assertTrue(app.top() instanceof MainActivity);
		// The first ServiceGuide request after start must send the stored TIMESTAMP as "since", so
		// the upgrade keeps it.
		assertEquals("1700000000", ReplacementServer.requests("/sgdu/ServiceGuide").get(syncs).params.get("since"));
		// Exactly one new registration request proves the upgrade re-registered for notifications.
		assertEquals(registrations + 1, ReplacementServer.requests("/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest").size());
	}

	@Test
	public void aStoppedServerShowsTheNetworkErrorAlert() throws Exception {
		// With the server stopped before start, every request fails and the alert must appear
		// within settle(2000).
		ReplacementServer.stop();
		app.start();
		app.settle(2000);
		assertTrue(app.screenText(), app.screenText().contains("Could not connect to the server"));
	}

	@Test
	public void purchaseItemsMissingFromTheDatabaseAreFetched() throws Exception {
		// No PURCHASE_ITEM rows exist yet, so the recorded purchase makes the app fetch that item
		// by id and store it.
		ReplacementServer.recordPurchase("919800000001", "pi_news");
		int fetches = ReplacementServer.requests("/sgdu/PurchaseItems").size();
		app.start();
		app.settle(3000);
		assertEquals("pi_news", ReplacementServer.requests("/sgdu/PurchaseItems").get(fetches).params.get("ids"));
		assertFalse(rows("PURCHASE_ITEM", "PURCHASEITEM_ID_NAME").isEmpty());
		assertTrue(app.top() instanceof MainActivity);
	}

	@Test
	public void theServerConfigIsSavedAndTheHomeCarouselBuilt() throws Exception {
		app.start();
		app.settle(3000);
		assertTrue(app.top() instanceof MainActivity);
		// Raw Map because rows returns untyped maps. The values "5 5 919800000001 1.0" are those
		// the stub server sends in its config.
		Map row = rows("APPLICATIONCONFIGTABLE", "ADVDURATION", "PADDURATION", "MSISDN", "CURRENT_VERSION").get(0);
		assertEquals("5 5 919800000001 1.0", row.get("ADVDURATION") + " " + row.get("PADDURATION") + " " + row.get("MSISDN") + " " + row.get("CURRENT_VERSION"));
		// The home carousel data is kept in the SessionData cache under "homecouroseldata".
		assertFalse(((List) SessionData.getInstance().cache.get("homecouroseldata")).isEmpty());
	}

	@Test
	public void anOptionalUpdateOffersCancelWhichGoesOn() throws Exception {
		// The second argument is false here, making the update optional, while the next test
		// passes true for a mandatory one.
		ReplacementServer.releaseVersion("2.0", false);
		app.start();
		app.settle(2000);
		assertTrue(app.screenText().contains("An updated version of the application is present"));
		app.command("tap cancelButton");
		app.settle(2000);
		assertTrue(app.top() instanceof MainActivity);
	}

	@Test
	public void aMandatoryUpdateHidesCancelAndOkOpensTheUpdateUrl() throws Exception {
		ReplacementServer.releaseVersion("2.0", true);
		app.start();
		app.settle(2000);
		// Screen text lists view ids, so the missing "cancelButton" means the mandatory dialog
		// does not show that button.
		assertFalse(app.screenText().contains("cancelButton"));
		app.command("tap okButton");
		// OK hands a VIEW intent to another app and then the process is killed.
		assertTrue(log.toString(), log.toString().contains("intent for another app: Intent { act=android.intent.action.VIEW"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void anUnknownSubscriberGetsTheAccountDialogWhoseOkDetectsTheMsisdnAgainAndGoesOn() throws Exception {
		// The stored MSISDN differs from the number the server knows, which leads to the account
		// dialog.
		storeConfig("CURRENT_VERSION", "1.0", "MSISDN", "919811111111");
		int registrations = ReplacementServer.requests("/sgdu/Register").size();
		app.start();
		app.settle(2000);
		assertTrue(app.screenText(), app.screenText().contains("We could not verify your account"));
		app.command("tap okButton");
		app.settle(3000);
		// OK sends one Register request, after which the session holds the server's number.
		assertEquals(registrations + 1, ReplacementServer.requests("/sgdu/Register").size());
		assertEquals("919800000001", SessionData.getInstance().msisdn);
		assertTrue(app.top() instanceof MainActivity);
	}

	@Test
	public void backOnTheSplashAsksAndOkEndsTheApp() throws Exception {
		// The same seed stops startup at the account dialog. The first back leaves SplashActivty
		// on top, and the second asks to close.
		storeConfig("CURRENT_VERSION", "1.0", "MSISDN", "919811111111");
		app.start();
		app.settle(2000);
		app.back();
		assertTrue(app.top() instanceof SplashActivty);
		app.back();
		assertTrue(app.screenText().contains("Are you sure you want to close"));
		app.command("tap okButton");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(log.toString().contains("closed SplashActivty"));
	}

	/** A config row saved by an earlier run on this SIM. */
	private static void storeConfig(String... columnsAndValues) {
		// Arguments come in column/value pairs: even indexes are columns and odd indexes are
		// values. An odd count throws ArrayIndexOutOfBoundsException. For example,
		// ("CURRENT_VERSION", "0.9", "TIMESTAMP", "1700000000") inserts a row {IMSI,
		// CURRENT_VERSION=0.9, TIMESTAMP=1700000000}.
		Context context = RuntimeEnvironment.getApplication();
		// The SIM must report the same IMSI as the row, so the app can match the seeded row to the
		// SIM.
		shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
		HashMap row = new HashMap();
		row.put("IMSI", IMSI);
		for (int i = 0; i < columnsAndValues.length; i += 2)
			row.put(columnsAndValues[i], columnsAndValues[i + 1]);
		DatabaseHelper db = new DatabaseHelper(context);
		db.insert("APPLICATIONCONFIGTABLE", row);
		db.close();
	}

	private static List<Map> rows(String table, String... columns) {
		// Opens its own DatabaseHelper on the application context and closes it once the rows are
		// read.
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		List<Map> rows = db.queryByValue(table, null, null, Arrays.asList(columns));
		db.close();
		return rows;
	}

	/** The active network, as the device reports it when it changes. */
	private static void network(int type) {
		// Setting the active network alone is not enough: the CONNECTIVITY_ACTION broadcast is
		// what tells the app's receivers that the network changed.
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static WifiManager wifi() {
		return RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
	}
}

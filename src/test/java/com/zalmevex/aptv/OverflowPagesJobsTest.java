/*
 * Drives the app's overflow-menu screens against the ReplacementServer stub: the packs list with
 * pack details, subscribe and unsubscribe, promo code redemption, the language, video quality and
 * notification settings, and the help, contact and about pages. Every test enters through open,
 * which starts the server and a new AppRunner, taps okButton and then applicationmoreoptions, then
 * taps the menu item it is given. select then picks a position in the "showlist" adapter view.
 * Server-side state sits in ReplacementServer's static request log and purchase record, so tests
 * count requests before an action and compare the count afterwards. Most checks search
 * app.screenText() for a view id followed by its quoted text.
 */
package com.zalmevex.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class OverflowPagesJobsTest {
	/**
	 * Purchases are recorded under this number, so the subscribed-pack and promo tests only see
	 * them if it is the number the running app identifies itself with.
	 */
	private static final String MSISDN = "919800000001";
	private AppRunner app;
	/**
	 * Receives everything AppRunner prints through app.out; the PrintStream flushes on each write,
	 * so log.toString() is current when a test reads it.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/**
	 * Purchases live in static ReplacementServer state, so without this a pack bought in one test
	 * would still show as subscribed in the next.
	 */
	@After
	public void forgetPurchases() {
		ReplacementServer.clearPurchases();
	}

	/**
	 * The menuItem is the id of an entry in the more-options menu, for example packageItem,
	 * settignsItem or helpItem. Each call builds a fresh AppRunner whose output goes to this
	 * test's log.
	 */
	private void open(String menuItem) throws Exception {
		ReplacementServer.start();
		app = new AppRunner();
		app.out = new PrintStream(log, true);
		app.start();
		app.settle(3000);
		app.command("tap okButton");
		app.command("tap applicationmoreoptions");
		app.command("tap " + menuItem);
		app.settle(2000);
	}

	/**
	 * Positions count from 0, as in AdapterView.setSelection, so select(1) is the second entry. In
	 * the packs test, position 1 is Super Combo and position 2 is News Pack.
	 */
	private void select(int position) {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		((AdapterView<?>) app.find("showlist")).setSelection(position);
		app.settle(3000);
	}

	/**
	 * The saved-setting tests read their files only after this sequence, because they expect the
	 * choice to be written when the app is closed this way.
	 */
	private void exitApp() throws Exception {
		app.command("back");
		app.command("back");
		app.command("tap okButton");
	}

	/**
	 * Expects the file to hold one Java-serialized Map written with ObjectOutputStream. A missing
	 * file throws FileNotFoundException and fails the test.
	 */
	private static Map<?, ?> saved(String path) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
			return (Map<?, ?>) in.readObject();
		}
	}

	@Test
	public void packsListOptionsAndUnpaidSubscribe() throws Exception {
		open("packageItem");
		String screen = app.screenText();
		// The list is expected to have exactly seven entries with no purchase recorded.
		assertTrue(screen, screen.contains("showlist items=7"));
		int combo = screen.indexOf("\"Super Combo\"");
		// The combo > 0 check also rules out indexOf returning -1, so Super Combo must be present
		// and listed before News Pack.
		assertTrue(screen, combo > 0 && combo < screen.indexOf("\"News Pack\""));
		select(2);
		screen = app.screenText();
		// Picking News Pack shows both of its price options, monthly and daily.
		assertTrue(screen, screen.contains("\"News Pack (Monthly)\"") && screen.contains("\"News Pack (Daily)\""));
		app.command("tap pack_more_image");
		screen = app.screenText();
		assertTrue(screen, screen.contains("packname \"News Pack\"") && screen.contains("itemtitle \"Live TV channels:\"")
				&& screen.contains("itemservicename \" 1. News One\""));
		app.command("back");
		select(1);
		app.command("tap pack_more_image");
		screen = app.screenText();
		// The expected text crosses line breaks, so the details page joins services with newlines
		// and puts a blank line before the Movies section.
		assertTrue(screen, screen.contains("packname \"Super Combo\"") && screen.contains(" 3. Isai Tamil\n\nMovies :\n 1. Monsoon Letters\""));
		app.command("back");
		select(2);
		// The count is taken before subscribing, so the check after returning from
		// SubscriptionWebView proves the app asked for a status refresh.
		int refreshes = ReplacementServer.requests("/sgdu/SubscriptionStatus").size();
		app.command("tap pdata_item");
		assertTrue(app.top() instanceof SubscriptionWebView);
		// The extra carries the pitem and pdata ids of the tapped monthly option.
		assertTrue(app.top().getIntent().getStringExtra("SERVICE_ID_NAME").contains("pitem=pi_news&pdata=pd_news_month"));
		app.command("tap subback");
		app.settle(2000);
		assertTrue(app.top() instanceof MainActivity);
		assertTrue(ReplacementServer.requests("/sgdu/SubscriptionStatus").size() > refreshes);
		// The server has no recorded purchase, so no days-left row may appear after returning.
		assertFalse(app.screenText().contains("pdata_daysleft"));
	}

	@Test
	public void subscribedPackFiltersAndUnsubscribes() throws Exception {
		// The purchase is recorded before open, so the app already sees it while starting.
		ReplacementServer.recordPurchase(MSISDN, "pi_news");
		open("packageItem");
		// Ticking the box cuts the list to the one subscribed pack. The second tap clears the box
		// again, so select(2) still reaches News Pack.
		app.command("tap showsubscribedchannelsckb");
		assertTrue(app.screenText().contains("showlist items=1"));
		app.command("tap showsubscribedchannelsckb");
		select(2);
		String screen = app.screenText();
		assertTrue(screen, screen.contains("Your subscription is valid for 29 more days."));
		app.command("tap unsubscribe");
		app.settle(2000);
		assertEquals("News Pack Unsubscribed", ShadowToast.getTextOfLatestToast());
		// Only the newest Unsubscribe request is checked, so older entries in the shared log do
		// not matter.
		List<ReplacementServer.Request> cancels = ReplacementServer.requests("/sgdu/Unsubscribe");
		assertEquals("pi_news", cancels.get(cancels.size() - 1).params.get("pitem"));
		screen = app.screenText();
		// After unsubscribing, the screen falls back to the unpaid view with its price options.
		assertFalse(screen, screen.contains("pdata_daysleft"));
		assertTrue(screen, screen.contains("\"News Pack (Monthly)\""));
	}

	@Test
	public void subscriptionCodeChecksInputThenRedeems() throws Exception {
		ReplacementServer.recordPurchase(MSISDN, "pi_music");
		open("packageItem");
		// The count is taken first so that the rejected code can be shown to send no request.
		int redeems = ReplacementServer.requests("/sgdu/RedeemCode").size();
		// "FREE WEEK" contains a space. The app rejects it with a toast before contacting the
		// server, which the unchanged count confirms.
		app.command("type promocode FREE WEEK");
		app.command("tap promocodeactivate");
		assertEquals("Please enter valid Code", ShadowToast.getTextOfLatestToast());
		assertEquals(redeems, ReplacementServer.requests("/sgdu/RedeemCode").size());
		app.command("type promocode FREEWEEK");
		app.command("tap promocodeactivate");
		app.settle(1000);
		assertEquals("You have successfully subscribed to Music Pack Rs 10 for 7 days", ShadowToast.getTextOfLatestToast());
		// With the purchase record cleared, tapping again with the same code still in the field
		// yields the failure toast, so the result follows the server's purchase record.
		ReplacementServer.clearPurchases();
		app.command("tap promocodeactivate");
		app.settle(1000);
		assertEquals("The subscription failed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void languageChoiceIsKeptAndSavedOnExit() throws Exception {
		// The cached setting is removed so the screen starts from its default rather than from a
		// value left in the SessionData singleton by an earlier test.
		SessionData.getInstance().cache.remove("settinglangauge");
		open("settignsItem");
		ViewGroup languages = (ViewGroup) app.find("languageslayout");
		// The rows come in a fixed order: All Languages, English, then Hindi.
		assertEquals("All Languages", ((TextView) languages.getChildAt(0).findViewById(R.id.checkbox)).getText());
		assertEquals("English", ((TextView) languages.getChildAt(1).findViewById(R.id.checkbox)).getText());
		CheckBox hindi = (CheckBox) languages.getChildAt(2).findViewById(R.id.checkbox);
		assertEquals("Hindi", hindi.getText());
		hindi.performClick();
		// The click updates Common at once; the file on disk is checked only after exitApp.
		assertTrue(Common.getLanguageSetting("Hindi"));
		exitApp();
		assertEquals(Boolean.TRUE, saved(Common.settingsLanguagePath).get("Hindi"));
	}

	@Test
	public void videoQualityChoiceIsKeptAndSavedOnExit() throws Exception {
		// The cached bandwidth status is removed so the quality choice starts from its default.
		SessionData.getInstance().cache.remove("bandwidthstatus");
		open("settignsItem");
		// Position 1 is the video quality tab of the settings list.
		select(1);
		app.command("tap highquality");
		assertTrue(Common.isQualitySelected("High Quality"));
		exitApp();
		assertEquals(Boolean.TRUE, saved(Common.bandwidthStatusPath).get("High Quality"));
	}

	@Test
	public void notificationToggleSendsRequestAndStoresAnswer() throws Exception {
		open("settignsItem");
		select(2);
		// The starting state depends on whatever notification answer is already stored, so the
		// test reads it and expects the opposite action.
		boolean wasOn = ((CheckBox) app.find("notificationBox")).isChecked();
		app.command("tap notificationBox");
		app.settle(1000);
		List<ReplacementServer.Request> sent = ReplacementServer.requests("/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest");
		// The request type is "1" when switching on and "2" when switching off.
		assertEquals(wasOn ? "2" : "1", sent.get(sent.size() - 1).params.get("type"));
		// The server's answer text is stored in the app's private shared preferences under the key
		// named by the string resource.
		String stored = app.top().getSharedPreferences(app.top().getPackageName(), Context.MODE_PRIVATE)
				.getString(app.top().getString(R.string.SettingScreenNotificationSelection), null);
		assertEquals(wasOn ? "DeRegistraion is Successful" : "Registraion is Successful", stored);
		assertEquals(!wasOn, ((CheckBox) app.find("notificationBox")).isChecked());
	}

	@Test
	public void helpContactAndAboutOpenTheirPagesAndIntents() throws Exception {
		// All help pages are served from the stub server's port under the same base path.
		String pages = "http://localhost:" + ReplacementServer.PORT + "/MediaPortal/pages/";
		open("helpItem");
		assertEquals(pages + "indicators.jsp", shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
		select(3);
		assertEquals(pages + "privacyPolicy.jsp", shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
		app.command("tap applicationback_settings");
		app.command("tap applicationmoreoptions");
		app.command("tap contactusItem");
		app.command("tap callto");
		app.command("tap sendsms");
		// The DIAL and SENDTO actions from the callto and sendsms taps show up in the log as
		// Intent text in "act=" form.
		String printed = log.toString();
		assertTrue(printed, printed.contains("act=android.intent.action.DIAL"));
		assertTrue(printed, printed.contains("act=android.intent.action.SENDTO"));
		// On the contact screen, position 1 opens the feedback page.
		select(1);
		assertEquals(pages + "feedback.jsp", shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
		app.command("tap applicationback_settings");
		app.command("tap applicationmoreoptions");
		app.command("tap aboutItem");
		assertEquals(pages + "aboutUs.jsp", shadowOf((WebView) app.find("webViewabout")).getLastLoadedUrl());
	}
}

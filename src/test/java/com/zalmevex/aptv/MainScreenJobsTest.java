/*
 * Robolectric tests of the main screen: tabs, search, overflow pages, sharing, banner ads, guide
 * fetching, push registration, the exit dialog and network errors. Before each test the
 * SessionData singleton is reset by reflection and the stub server is started. startApp then runs
 * the app, keeps the MainActivity and dismisses the opening dialog. Helpers search, play the free
 * Samachar Live channel and wait for a started activity. The tests compare request counts on the
 * stub taken before and after an action, so requests left by earlier tests do not matter.
 */
package com.zalmevex.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavik.android.engine.core.model.Program;
import com.ellavik.android.engine.data.model.PromoData;
import com.ellavik.android.engine.data.session.SessionData;
import com.google.android.apps.iosched.ui.widget.TabRow;
import com.symetia.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
	private AppRunner app;
	private MainActivity main;

	@Before
	public void freshSession() throws Exception {
		// Clearing the static instance field makes the next getInstance build a new session, so no
		// cache or settings carry over between tests.
		Field instance = SessionData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Common.dataConnected = true;
		ReplacementServer.start();
		app = new AppRunner();
		// The runner's output goes to a discarded buffer.
		app.out = new PrintStream(new ByteArrayOutputStream(), true);
	}

	private void startApp() throws Exception {
		app.start();
		app.settle(3000);
		// The top activity is captured before okButton is tapped, while it is still the
		// MainActivity.
		main = (MainActivity) app.top();
		app.command("tap okButton");
	}

	private String text(String id) {
		return ((TextView) app.find(id)).getText().toString();
	}

	private void search(String text) throws Exception {
		app.command("tap applicationsearchlogo");
		app.command("type searchtext " + text);
		// Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
		// key would.
		main.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle(3000);
	}

	/** Plays Samachar Live (free) from the search results. */
	private void playSamachar() throws Exception {
		search("Samachar");
		// Choosing low quality in the player controls starts playback of the channel selected by
		// the search.
		app.command("tap playercontrol_action");
		app.command("tap quality_lowlink_radio");
		app.settle(3000);
		assertTrue(main.carouselFragment.videoPlayer.isPlaying());
	}

	/** Waits for the share worker's chooser, before the runner consumes it. */
	private Intent awaitStartedActivity() throws Exception {
		// Tries 100 times with a 50 ms sleep and an idle of the main looper between tries, so
		// about five seconds, and returns null if nothing was started; each call takes the intent
		// off the queue.
		for (int i = 0; i < 100; i++) {
			ShadowActivity.IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
			if (started != null)
				return started.intent;
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return null;
	}

	@Test
	public void oneTabPerPromoServiceAndATapShowsThatTab() throws Exception {
		startApp();
		// Five tabs are expected, one for each promo service in the stub's data.
		assertEquals(5, ((TabRow) app.find("tabrow")).getTabCount());
		assertTrue(app.screenText().contains("\"TOP PICKS\""));
		app.command("tap title 1");
		app.settle(2000);
		assertNotNull(app.find("showlist"));
		assertFalse(app.screenText().contains("\"TOP PICKS\""));
	}

	@Test
	public void promoWithoutServicesShowsInvalidData() throws Exception {
		PromoData promo = new PromoData();
		// A promo whose service list is null must make startup show the invalid-data toast.
		promo.services = null;
		SessionData.getInstance().cache.put("promoData", promo);
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Invalid data from server", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchShowsTheMatchingServicesInTheCarouselTab() throws Exception {
		startApp();
		search("Live");
		String screen = app.screenText();
		assertTrue(screen, screen.contains("chammel_name \"Samachar Live\"") && screen.contains("chammel_name \"Cricket Live\""));
		assertFalse(screen, screen.contains("chammel_name \"Geet Music\""));
		search("zzz");
		// A term matching nothing shows the couldnotconnect text in place of results.
		assertTrue(app.screenText().contains(main.getString(R.string.couldnotconnect)));
	}

	@Test
	public void overflowMenuOpensEachPageAndTheBackBarReturnsToTheTab() throws Exception {
		startApp();
		// Each pair holds the id of a menu item and the title its page must show.
		String[][] pages = { { "packageItem", "Packs" }, { "settignsItem", "Settings" }, { "helpItem", "Help" },
				{ "contactusItem", "Contact Us" }, { "aboutItem", "About" } };
		for (String[] page : pages) {
			app.command("tap applicationmoreoptions");
			app.command("tap " + page[0]);
			assertEquals(page[1], text("settingstitle"));
			app.command("tap applicationback_settings");
			assertTrue(page[1], app.screenText().contains("\"TOP PICKS\""));
			assertFalse(app.screenText().contains("settingsexpanded"));
		}
	}

	@Test
	public void shareSendsThePlayingChannelAndSharesTheServiceMessage() throws Exception {
		startApp();
		playSamachar();
		// The share request count is taken first, so exactly one new request can be checked.
		int before = ReplacementServer.requests("/FacebookOTARequest").size();
		app.find("applicationsharelogo").performClick();
		Intent chooser = awaitStartedActivity();
		List<ReplacementServer.Request> requests = ReplacementServer.requests("/FacebookOTARequest");
		assertEquals(before + 1, requests.size());
		assertEquals("Samachar Live", requests.get(before).params.get("sn"));
		// The chooser wraps the send intent in its EXTRA_INTENT extra.
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am watching Samachar Live on Aptv http://"));
		app.settle(1000);
		// The processing dialog must be gone once the share has been handled.
		assertFalse(app.screenText().contains("Processing"));
	}

	@Test
	public void aFailedShareAnswerShowsTheFailureToast() throws Exception {
		startApp();
		playSamachar();
		// A service name the stub does not know makes its share answer a failure, which shows the
		// FB1 toast.
		main.carouselFragment.serviceName = "No Such Channel";
		app.command("tap applicationsharelogo");
		app.settle(2000);
		assertEquals(main.getString(R.string.FB1), ShadowToast.getTextOfLatestToast());
		assertFalse(app.screenText().contains("Processing"));
	}

	@Test
	public void bannerAdShowsSendsItsTrackersAndATapOpensTheClickUrl() throws Exception {
		// Counts are taken before startup because the banner request and its trackers are sent
		// while the app starts.
		int banners = ReplacementServer.requests("/APTV3_ADSERVER/BannerAdRequest.action").size();
		int trackers = ReplacementServer.requests("/APTV3_ADSERVER/track").size();
		startApp();
		assertEquals(banners + 1, ReplacementServer.requests("/APTV3_ADSERVER/BannerAdRequest.action").size());
		assertNotNull(((ImageView) app.find("addimage")).getDrawable());
		List<String> events = new ArrayList<String>();
		app.find("addimage").performClick();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
		app.settle(1000);
		for (ReplacementServer.Request r : ReplacementServer.requests("/APTV3_ADSERVER/track").subList(trackers, ReplacementServer.requests("/APTV3_ADSERVER/track").size()))
			events.add(r.params.get("e"));
		Collections.sort(events);
		assertEquals("[click, impression, show]", events.toString());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// A tap on the banner opens the click address from the ad response in a view intent.
		assertEquals(main.adResponse.clickUrl, view.getDataString());
	}

	@Test
	public void epgIsFetchedEveryIntervalAndReachesTheCarouselGuide() throws Exception {
		int fetches = ReplacementServer.requests("/sgdu/Epg").size();
		startApp();
		app.settle(2000);
		assertEquals(fetches + 1, ReplacementServer.requests("/sgdu/Epg").size());
		app.command("tap title 1");
		app.settle(2000);
		// a channel shown before its guide arrived gets it with the next fetch
		SessionData.getInstance().getEpgMap().clear();
		app.command("select showlist 3");
		assertEquals("", text("osdmini_dec"));
		// The looper clock moves ahead by the fetch interval, read in minutes from the
		// fetchepginterval string, which must trigger exactly one more guide fetch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Integer.parseInt(main.getString(R.string.fetchepginterval))));
		app.settle(1000);
		assertEquals(fetches + 2, ReplacementServer.requests("/sgdu/Epg").size());
		String onAir = ((Program) ((List) SessionData.getInstance().getEpgMap().get(text("osdmini_servicename"))).get(0)).title;
		// After the fetch, the description shows the title of the first program listed for the
		// shown channel.
		assertEquals(onAir, text("osdmini_dec"));
	}

	@Test
	public void pushRegistrationIsSentOnceAndItsAnswerKept() throws Exception {
		int sent = ReplacementServer.requests("/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest").size();
		startApp();
		assertEquals(sent + 1, ReplacementServer.requests("/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest").size());
		// The registration answer is stored in the app's private preferences under the
		// notification setting key.
		String stored = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).getString(main.getString(R.string.SettingScreenNotificationSelection), null);
		assertEquals("Registraion is Successful", stored);
		// A second MainActivity must not send the registration again.
		Robolectric.buildActivity(MainActivity.class).setup();
		app.settle(1000);
		assertEquals(sent + 1, ReplacementServer.requests("/APTV3_NOTIFPUSH_MANGMT/RegistrationRequest").size());
	}

	@Test
	public void promoDialogShowsThePromoTitleAndMessage() throws Exception {
		// startApp is not used here, so the promo dialog is still open when its texts are checked.
		app.start();
		app.settle(3000);
		PromoData promo = (PromoData) SessionData.getInstance().cache.get("promoData");
		assertEquals(promo.promoTitle, text("titletext"));
		assertEquals(promo.promoMessage, text("tipText"));
		app.command("tap okButton");
		assertFalse(app.screenText().contains(promo.promoMessage));
	}

	@Test
	public void backClosesSettingsThenAsksAndYesEndsTheApp() throws Exception {
		startApp();
		app.command("tap applicationmoreoptions");
		app.command("tap settignsItem");
		// The first back only closes the settings page; the second asks whether to close the app.
		app.back();
		app.settle(1000);
		assertFalse(app.screenText().contains("settingsexpanded"));
		app.back();
		app.settle(1000);
		assertTrue(app.screenText().contains("Are you sure you want to close Streamly mobile TV?"));
		// Cancel leaves the process running.
		app.command("tap cancelButton");
		assertFalse(app.screenText().contains("Are you sure"));
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		app.back();
		app.settle(1000);
		// The language settings file appears only when the exit is confirmed, so it must not exist
		// before okButton.
		File settings = new File(Common.settingsLanguagePath);
		assertFalse(settings.exists());
		app.find("okButton").performClick();
		assertTrue(settings.exists());
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void airplaneModeOnResumeShowsTheNetworkErrorWhoseOkEndsTheApp() throws Exception {
		startApp();
		// Airplane mode is set and the top activity is paused and resumed, which makes the resume
		// checks run again.
		Settings.System.putInt(main.getContentResolver(), "airplane_mode_on", 1);
		app.stack.get(app.stack.size() - 1).controller.pause().resume();
		app.settle(1000);
		assertEquals(main.getString(R.string.NetworkError), text("titletext"));
		assertEquals(main.getString(R.string.RequestResponseMsg2), text("tipText"));
		app.command("tap okButton");
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void noTabsOnResumeShowsTheNetworkError() throws Exception {
		PromoData promo = new PromoData();
		// An empty, non-null service list leaves no tabs, and the latest dialog must show the
		// RequestResponseMsg2 text.
		promo.services = new ArrayList();
		SessionData.getInstance().cache.put("promoData", promo);
		Robolectric.buildActivity(MainActivity.class).setup();
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tipText);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.RequestResponseMsg2), message.getText().toString());
	}

	@Test
	public void lostConnectivityStopsThePlayerAndPlayingAgainShowsTheDataMessage() throws Exception {
		startApp();
		playSamachar();
		// Losing every network must stop the player; asking to play again then shows the data
		// connection toast.
		app.command("network none");
		assertFalse(main.carouselFragment.videoPlayer.isPlaying());
		app.command("tap playercontrol_action");
		app.command("tap quality_lowlink_radio");
		assertEquals("Problem with data connection", ShadowToast.getTextOfLatestToast());
	}
}

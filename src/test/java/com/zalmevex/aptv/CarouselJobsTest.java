/*
 * End-to-end tests of the main screen's carousel, driven through AppRunner against the
 * ReplacementServer stub. Each test starts the stub, drops cached session entries so the app
 * fetches them again, launches the app, taps okButton and then a tab. Assertions read the printed
 * screen text, fields of the carousel fragment or the stub's logged requests. Request counts are
 * taken before an action and compared after it, so requests from earlier steps don't count. Tests
 * that stop the stub or record a purchase put it back in `finally`, so later tests find it running
 * and clean.
 */
package com.zalmevex.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavik.android.engine.core.model.Program;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.CarouselData;
import com.symetia.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class CarouselJobsTest {

	/** Starts the app and opens tab 1 (Live TV) or 2 (Videos), the carousel's tabs. */
	private static AppRunner open(int tab) throws Exception {
		ReplacementServer.start();
		Common.autoPlayNotifNRecomm = false;
		// Removed so these lists are fetched from the stub again rather than reused from an
		// earlier test's session data.
		for (String key : new String[] {"onecontentlist", "screenproperties", "favouritelist", "bandwidthstatus", "ContentViewLanguageList"})
			SessionData.getInstance().cache.remove(key);
		AppRunner app = new AppRunner();
		app.start();
		app.settle(3000);
		app.command("tap okButton");
		// "title N" taps the N-th shown view with id `title`, i.e. the tab of that index.
		app.command("tap title " + tab);
		app.settle(2000);
		return app;
	}

	private static CarouselFragment carousel(AppRunner app) {
		// Assumes the top activity is MainActivity; a test that leaves another activity on top
		// would get a ClassCastException here.
		return ((MainActivity) app.top()).carouselFragment;
	}

	/** The gallery's items as genre:name (a VOD item by its content name), placeholders left out. */
	private static String items(AppRunner app) {
		StringBuilder text = new StringBuilder();
		// Placeholder items are skipped; a VOD item shows its content name, a channel its service
		// name.
		for (Object item : carousel(app).carouselAdapter.getItems())
			if (!((CarouselData) item).dummy)
				text.append(((CarouselData) item).genre).append(':').append(((CarouselData) item).contentName != null
						? ((CarouselData) item).contentName : ((CarouselData) item).serviceName).append(' ');
		return text.toString().trim();
	}

	private static int drawable(AppRunner app, String id) {
		// The resource id the image view's drawable was created from.
		return shadowOf(((ImageView) app.find(id)).getDrawable()).getCreatedFromResId();
	}

	/** Requests the server got at this path with this parameter value. */
	private static int requests(String path, String param, String value) {
		int count = 0;
		for (ReplacementServer.Request request : ReplacementServer.requests(path))
			if (value.equals(request.params.get(param)))
				count++;
		return count;
	}

	private static void play(AppRunner app, int item) throws Exception {
		// Selects the item, presses the player action and picks the medium quality link, which is
		// what starts playback.
		app.command("select showlist " + item);
		app.command("tap playercontrol_action");
		app.command("tap quality_mediumlink_radio");
	}

	@Test
	public void channelListIsGroupedByGenreRestoresItsSelectionAndShowsTheErrorViewWhenTheServerFails() throws Exception {
		AppRunner app = open(1);
		assertEquals("Music:Geet Music Music:Isai Tamil News:News One News:Samachar Live", items(app));
		// Item 3 is News One; leaving the tab and coming back must restore that position.
		app.command("select showlist 3");
		app.command("tap title 0");
		app.command("tap title 1");
		app.settle(2000);
		assertEquals(3, carousel(app).channelGallery.getSelectedItemPosition());
		assertTrue(app.screenText().contains("osdmini_servicename \"News One\""));
		// Stopped after the Live TV data is loaded, so only the Videos tab's fetch fails.
		ReplacementServer.stop();
		try {
			app.command("tap title 2");
			app.settle(2000);
			assertTrue(app.screenText(), app.screenText().contains(app.top().getString(R.string.couldnotconnect)));
		} finally {
			ReplacementServer.start();
		}
	}

	@Test
	public void selectingAChannelFillsTheOsdWithItsGuideFavouriteStateAndSnapshot() throws Exception {
		AppRunner app = open(1);
		app.command("select showlist 3");
		app.settle(4000);
		// The first guide entry fills the mini OSD; entries 1 and 3 fill the first and third rows
		// of the full OSD.
		List guide = (List) SessionData.getInstance().getEpgMap().get("News One");
		assertEquals(((Program) guide.get(0)).title, ((TextView) app.find("osdmini_dec")).getText().toString());
		View full = carousel(app).rootView.findViewById(R.id.osdfull_content);
		assertEquals(((Program) guide.get(1)).title, ((TextView) full.findViewById(R.id.epglist_text1)).getText().toString());
		assertEquals(((Program) guide.get(3)).title, ((TextView) full.findViewById(R.id.epglist_text3)).getText().toString());
		// The first tap opens the full OSD and the second closes it, so afterwards `osdfull` can't
		// be found.
		app.command("tap osdmini_more");
		assertTrue(app.screenText().contains("epglist_text1 \"" + ((Program) guide.get(1)).title + "\""));
		app.command("tap osdmini_more");
		assertNull(app.find("osdfull"));
		assertEquals(R.drawable.icon_favourite, drawable(app, "osdmini_fav"));
		assertNotEquals(R.drawable.default_vodafone, drawable(app, "playercontrol_thumbnail"));
	}

	@Test
	public void aPaidChannelAsksItsMinutesAndStaysLockedWhileAFreeOnePlays() throws Exception {
		AppRunner app = open(1);
		// Item 3 is paid: it must ask the stub about minutes and stay stopped, while item 4, after
		// the dialog is dismissed, plays.
		play(app, 3);
		app.settle(2000);
		assertTrue(app.screenText().contains(app.top().getString(R.string.subscriptionexpired)));
		assertFalse(ReplacementServer.requests("/RequestResponse/ManageMinutes").isEmpty());
		assertFalse(carousel(app).videoPlayer.isPlaying());
		app.command("tap okButton");
		play(app, 4);
		app.settle(3000);
		assertTrue(carousel(app).videoPlayer.isPlaying());
		assertTrue(app.screenText().contains("playeroverlayicon"));
	}

	@Test
	public void aPreRollAdPlaysWithItsTrackersAndSkipThenTheVideoPlays() throws Exception {
		AppRunner app = open(2);
		app.command("select showlist 0");
		app.command("item showlist 0");
		app.settle(2000);
		// Counted before playback starts, so each assertion below checks for exactly one new
		// request.
		int impressions = requests("/APTV3_ADSERVER/track", "e", "impression"), ads = requests("/APTV3_ADSERVER/adRequest.action", "SID", "svc_comedy");
		int skips = requests("/APTV3_ADSERVER/track", "e", "wclick");
		play(app, 0);
		assertEquals(ads + 1, requests("/APTV3_ADSERVER/adRequest.action", "SID", "svc_comedy"));
		assertTrue(app.screenText().contains("fingerprint1 \"Advertisement\""));
		assertEquals(impressions + 1, requests("/APTV3_ADSERVER/track", "e", "impression"));
		// The skip button is not shown at first; it appears only after the 6 s settle below.
		assertNull(app.find("adSkip"));
		app.settle(6000);
		app.command("tap adSkip");
		app.settle(2000);
		assertEquals(skips + 1, requests("/APTV3_ADSERVER/track", "e", "wclick"));
		assertFalse(app.screenText().contains("advideoPlayer"));
		assertTrue(carousel(app).videoPlayer.isPlaying());
	}

	@Test
	public void aFailedAdAnswerGoesStraightToTheVideo() throws Exception {
		AppRunner app = open(2);
		app.command("select showlist 0");
		app.command("item showlist 0");
		app.settle(2000);
		app.command("select showlist 0");
		app.command("tap playercontrol_action");
		// Stopped between the action and the quality choice, so only the ad request fails and the
		// video must play anyway.
		ReplacementServer.stop();
		try {
			app.command("tap quality_mediumlink_radio");
			app.settle(2000);
			assertFalse(app.screenText().contains("advideoPlayer"));
			assertTrue(carousel(app).videoPlayer.isPlaying());
		} finally {
			ReplacementServer.start();
		}
	}

	@Test
	public void aVodFolderOpensItsPagesAndBackReturnsToTheChannels() throws Exception {
		AppRunner app = open(2);
		assertEquals("Comedy:Comedy Clips Lifestyle:Cook With Me", items(app));
		// Page 2 is counted before the folder opens, so exactly one page-2 request must follow the
		// tap.
		int pages = requests("/sgdu/VodList", "page", "2");
		app.command("select showlist 0");
		app.command("item showlist 0");
		app.settle(2000);
		assertEquals("Comedy:Office Laughs Comedy:Street Jokes Comedy:Wedding Fun", items(app));
		assertEquals(pages + 1, requests("/sgdu/VodList", "page", "2"));
		assertTrue(app.screenText().contains("vodheading \"Comedy Clips\""));
		app.command("back");
		assertEquals("Comedy:Comedy Clips Lifestyle:Cook With Me", items(app));
	}

	@Test
	public void theGenrePopupJumpsToTheGenre() throws Exception {
		AppRunner app = open(1);
		app.command("tap genreselector");
		app.command("item genrelist 1");
		assertEquals(3, carousel(app).channelGallery.getSelectedItemPosition());
		assertTrue(app.screenText().contains("osdmini_servicename \"News One\""));
		assertNull(app.find("genrelist"));
	}

	@Test
	public void theLanguageAndSubscribedFiltersNarrowTheListAndAreSavedForTheTab() throws Exception {
		AppRunner app = open(1);
		app.command("select showlist 3");
		app.command("tap langaugeselection");
		// After the first checkbox is tapped, only Hindi is clicked, so the list shrinks to the
		// two Hindi channels and the OSD moves to the first of them.
		app.command("tap checkBox1 0");
		for (Object box : carousel(app).languageCheckBoxes)
			if (((CheckBox) box).getText().toString().equals("Hindi"))
				((CheckBox) box).performClick();
		app.command("tap languageSelected");
		assertEquals("Music:Geet Music News:Samachar Live", items(app));
		assertTrue(app.screenText().contains("osdmini_servicename \"Geet Music\""));
		app.command("select showlist 2");
		assertTrue(app.screenText().contains("osdmini_servicename \"Samachar Live\""));
		assertFalse(app.screenText().contains("langaugelist"));
		assertFalse(app.screenText().contains("Please wait"));
		app.command("tap showsubscribedchannelsckb");
		// Leaving the tab and coming back must keep the subscribed filter checked and show the
		// empty-list message.
		app.command("tap title 0");
		app.command("tap title 1");
		app.settle(2000);
		assertTrue(((CheckBox) app.find("showsubscribedchannelsckb")).isChecked());
		assertTrue(app.screenText().contains("\"You have not subscribed to any channels for Hindi.\""));
	}

	@Test
	public void favouritesAreSetAndRemovedWithMyFavouritesFirst() throws Exception {
		AppRunner app = open(1);
		app.command("select showlist 4");
		app.command("tap osdmini_fav");
		assertEquals("Favourite Set", ShadowToast.getTextOfLatestToast());
		// The favourite group is listed before the others.
		assertTrue(items(app), items(app).startsWith("My Favourites:Samachar Live Music:Geet Music"));
		assertEquals(R.drawable.icon_favourited, drawable(app, "osdmini_fav"));
		app.command("tap osdmini_fav");
		assertEquals("Favourite Removed", ShadowToast.getTextOfLatestToast());
		assertFalse(items(app).contains("My Favourites"));
	}

	@Test
	public void subscribeOpensTheConsentPageAndUnsubscribeAsksThenSendsItsRequest() throws Exception {
		AppRunner app = open(1);
		app.command("select showlist 3");
		app.command("tap osdmini_more");
		app.command("tap osdfull_more");
		assertTrue(app.top() instanceof SubscriptionWebView);
		String url = shadowOf((WebView) app.find("webView1")).getLastLoadedUrl();
		assertTrue(url, url.contains("/consentreturn/ServiceRequest?") && url.contains("&pitem=pi_news&"));
		int checks = ReplacementServer.requests("/sgdu/SubscriptionStatus").size();
		// Closing the consent page without a purchase must trigger a status check and leave
		// svc_news1 unsubscribed.
		app.command("tap subback");
		app.settle(2000);
		assertTrue(ReplacementServer.requests("/sgdu/SubscriptionStatus").size() > checks);
		assertNull(((HashMap) SessionData.getInstance().cache.get("subscribedServices")).get("svc_news1"));
		try {
			app.command("tap osdfull_more");
			// The recorded purchase makes the next status check report the subscription; it is
			// cleared in `finally`.
			ReplacementServer.recordPurchase(SessionData.getInstance().msisdn, "pi_news");
			app.command("tap subback");
			app.settle(2000);
			assertEquals(app.top().getString(R.string.SuccesfullySubscribed), ShadowToast.getTextOfLatestToast());
			app.command("tap osdfull_more");
			assertTrue(app.screenText().contains("Do you want to unsubscribe News One?"));
			int unsubscribes = requests("/sgdu/Unsubscribe", "service", "svc_news1");
			// Waiting alone sends no unsubscribe request; only the okButton tap does.
			app.settle(1000);
			assertEquals(unsubscribes, requests("/sgdu/Unsubscribe", "service", "svc_news1"));
			app.command("tap okButton");
			app.settle(1000);
			assertEquals(unsubscribes + 1, requests("/sgdu/Unsubscribe", "service", "svc_news1"));
			assertEquals("News One Unsubscribed", ShadowToast.getTextOfLatestToast());
		} finally {
			ReplacementServer.clearPurchases();
		}
	}

	@Test
	public void playerControlsLockGoFullScreenOnRotationHideOnTheirTimerAndBackStops() throws Exception {
		AppRunner app = open(1);
		play(app, 4);
		app.settle(3000);
		// The first rotation goes to landscape and hides the tab row; while locked, rotating back
		// keeps it hidden; after unlocking, two rotations bring portrait and the tab row back.
		app.command("rotate");
		assertNull(app.find("tabrow"));
		assertTrue(carousel(app).videoPlayer.isPlaying());
		app.command("tap playerlockbutton");
		app.command("rotate");
		assertNull(app.find("tabrow"));
		app.command("tap playerlockbutton");
		app.command("rotate");
		app.command("rotate");
		assertTrue(app.find("tabrow") != null);
		app.command("select showlist 3");
		assertTrue(app.find("playercontrolmini_play") != null);
		// Eleven seconds let the controls' hide timer run out.
		app.settle(11000);
		assertNull(app.find("playercontrolmini_play"));
		// Back stops the player and shows the action button again without asking for confirmation.
		app.command("back");
		assertFalse(carousel(app).player.isPlaying());
		assertTrue(app.find("playercontrol_action") != null);
		assertFalse(app.screenText().contains("Are you sure"));
	}
}

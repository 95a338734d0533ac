/*
 * Robolectric tests of the IPL tab, the fourth tab, driven through AppRunner and the
 * ReplacementServer stub. openIplTab starts the app and opens the tab, and tapText clicks the
 * clickable view around a shown text. tapText reports the first activity that the click starts.
 * The tests check the swapping banner frames, the signed scorecard address, the pack lists,
 * consent returns and re-rendering after a purchase. The After method clears stub purchases, which
 * would otherwise carry over into later tests.
 */
package com.zalmevex.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.symetia.data.CarouselData;

import java.time.Duration;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class IplJobsTest {

	private AppRunner app;

	private void openIplTab() throws Exception {
		ReplacementServer.start();
		app = new AppRunner();
		app.start();
		app.settle(3000);
		app.command("tap okButton");
		// Titles are indexed from 0, so "title 3" opens the IPL tab.
		app.command("tap title 3");
		app.settle(2000);
	}

	/** Clicks the item (or row) that shows this text, as a finger on it does; returns the first intent it starts. */
	private Intent tapText(String text) throws Exception {
		// Windows are searched from the last to the first, so text in a dialog is found before the
		// same text on the screen beneath it.
		for (int i = app.windows().size() - 1; i >= 0; i--) {
			View v = withText(app.windows().get(i), text);
			if (v != null) {
				// Draining intents started earlier ensures the one returned was started by this
				// click.
				while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
					;
				v.performClick();
				Intent started = null;
				// Each round sleeps 50 ms and advances the main looper 50 ms, for up to about two
				// seconds; peek leaves the intent queued, and null is returned when nothing
				// starts.
				for (int t = 0; t < 40 && started == null; t++) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
					started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				}
				app.settle(2000);
				return started;
			}
		}
		throw new AssertionError("not on screen: " + text);
	}

	/** The nearest clicked view around a shown TextView with this text. */
	private static View withText(View v, String text) {
		// A hidden view ends the search for its whole subtree.
		if (!v.isShown())
			return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			for (View c = v; c instanceof View; c = c.getParent() instanceof View ? (View) c.getParent() : null)
				if (c.hasOnClickListeners())
					return c;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	@After
	public void forgetPurchases() {
		ReplacementServer.clearPurchases();
	}

	@Test
	public void tabShowsSectionsSwapsBannerFramesAndOffersSubscribe() throws Exception {
		openIplTab();
		String screen = app.screenText();
		assertTrue(screen, screen.contains("\"IPL7 Videos\"") && screen.contains("sectionHeader_ipl \"Cricket Live\"") && screen.contains("\"Scorecard\""));
		assertTrue(screen, screen.contains("ipl_subscribe \"Subscribe\""));
		View frame2 = app.find("channelpreview2");
		// Both banner frames share a parent, and frame1 is the channelpreview sibling of
		// channelpreview2.
		View frame1 = ((View) frame2.getParent()).findViewById(R.id.channelpreview);
		int swaps = 0;
		int shown = frame1.getVisibility();
		// Eighteen samples at 250 ms span 4.5 s; the frames must always have opposite visibility,
		// and each change of frame1 counts as one swap.
		for (int i = 0; i < 18; i++) {
			app.settle(250);
			assertNotEquals(frame1.getVisibility(), frame2.getVisibility());
			swaps += frame1.getVisibility() != shown ? 1 : 0;
			shown = frame1.getVisibility();
		}
		// Two or three swaps are accepted because the sampling window can start at any point of
		// the swap period.
		assertTrue("swaps in 4.5 s: " + swaps, swaps == 2 || swaps == 3);
		app.command("tap title 0");
		app.settle(1500);
		shown = frame1.getVisibility();
		app.settle(4500);
		// With another tab shown, frame1 must not change for 4.5 s, so the banner swapping has
		// stopped.
		assertEquals(shown, frame1.getVisibility());
	}

	@Test
	public void freeScorecardIsSignedBoughtMoreVideosOpensCarouselAndSubscribedItemPlaysAtConnectionBandwidth() throws Exception {
		openIplTab();
		assertTrue(tapText("Scorecard").getComponent().getClassName().endsWith("ScorecardWebView"));
		String url = app.top().getIntent().getStringExtra("scorecardurl");
		// The scorecard address must carry a stamp and a sign parameter besides the service id.
		assertTrue(url, url.startsWith("http://localhost:8642/scorecard/today.html?sid=svc_ipl_score&stamp=") && url.contains("&sign="));
		app.top().onBackPressed();
		app.command("tap title 0");
		// Leaving for tab 0 and coming back renders the IPL tab again before the next taps.
		app.command("tap title 3");
		app.settle(2000);
		tapText("Match Highlights");
		// The pack purchase is recorded before its consent page opens, so the return from that
		// page finds it bought.
		ReplacementServer.recordPurchase("919800000001", "pi_ipl");
		tapText("Cricket Pack");
		tapText("Back");
		assertTrue(app.screenText(), app.screenText().contains("osdmini_servicename \"Match Highlights\"") && app.screenText().contains("showlist items=1"));
		app.command("tap title 3");
		app.settle(2000);
		assertFalse(app.screenText().contains("ipl_subscribe \"Subscribe\""));
		Intent play = tapText("Cricket Live");
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// With the pack bought, the live item starts a view intent for the low-bandwidth stream
		// address.
		assertEquals("rtsp://localhost:8642/live/cricket_low.sdp", play.getDataString());
	}

	@Test
	public void paidItemListsPacksShowsPackInfoAndReenquiresAfterConsent() throws Exception {
		openIplTab();
		tapText("Cricket Live");
		assertTrue(app.screenText().contains("\"Cricket Live is available with the following packs:\""));
		app.find("pack_more_image").performClick();
		app.settle(2000);
		assertTrue(app.screenText(), app.screenText().contains("\" 1. Cricket Live\"") && app.screenText().contains("\" 2. Match Highlights\""));
		tapText("Cricket Pack");
		assertTrue(app.top() instanceof SubscriptionWebView);
		assertTrue(app.top().getIntent().getStringExtra("SERVICE_ID_NAME").contains("&pitem=pi_ipl&pdata=pd_ipl_week"));
		int enquiries = ReplacementServer.requests("/sgdu/AccountEnquiry").size();
		tapText("Back");
		// Returning from the consent page must trigger exactly one new account enquiry.
		assertEquals(enquiries + 1, ReplacementServer.requests("/sgdu/AccountEnquiry").size());
		assertNull(tapText("Cricket Live"));
		// Tapping the still-unpaid item starts no activity and shows the packs message a second
		// time; the split length minus one counts its occurrences as long as text follows the last
		// one.
		assertEquals(2, app.screenText().split("Cricket Live is available with the following packs:").length - 1);
	}

	@Test
	public void buyingAPackRendersAgainWithOneBannerTimerAndAServiceTypeOfNullStillShows() throws Exception {
		openIplTab();
		IplFragment ipl = (IplFragment) ((MainActivity) app.top()).fragmentAt(3);
		Timer first = ipl.bannerTimer;
		tapText("Cricket Live");
		ReplacementServer.recordPurchase("919800000001", "pi_ipl");
		tapText("Cricket Pack");
		tapText("Back");
		// Re-rendering after the purchase must install a new banner timer.
		assertNotSame(first, ipl.bannerTimer);
		try {
			// Scheduling on a cancelled java.util.Timer throws IllegalStateException, so reaching
			// fail means the first timer was never cancelled.
			first.schedule(new TimerTask() { public void run() { } }, 0L);
			fail("the first banner timer still runs");
		} catch (IllegalStateException cancelled) {
		}
		for (Object row : ipl.contentList)
			if ("svc_ipl_score".equals(((HashMap) row).get("SERVICE_ID_NAME")))
				((HashMap) row).put("SERVICE_TYPE_ID", "null");
		ipl.renderSections(new CarouselData(ipl.contentList));
		assertTrue(app.screenText(), app.screenText().contains("bottomText \"Scorecard\""));
	}
}

/*
 * Robolectric tests of the home tab's promo rows, driven through AppRunner against the
 * ReplacementServer stub. Each test starts the app with startOnHomeTab and finds promo items by
 * row and position. It then checks the badge and preview drawables, the screen text and the
 * requests the stub recorded. Purchases recorded on the stub outlive a test, so any test that
 * records one clears them in a finally block. Play requests are counted before an action, so only
 * the requests that action caused are compared.
 */
package com.zalmevex.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {

	private static AppRunner startOnHomeTab() throws Exception {
		ReplacementServer.start();
		// Dropping the cached content list makes the app fetch it again instead of reusing a list
		// left in the SessionData singleton by an earlier test.
		SessionData.getInstance().cache.remove("onecontentlist");
		AppRunner app = new AppRunner();
		app.start();
		// Startup requests need this settled time to finish before the okButton tap can dismiss
		// the opening dialog and reveal the home tab.
		app.settle(3000);
		app.command("tap okButton");
		return app;
	}

	/** Item of a promo row, as laid out by RecommendationView.loadPromoSections. */
	private static View promoItem(AppRunner app, int section, int item) {
		ViewGroup rows = (ViewGroup) app.find("mainLayout");
		// The section index picks a row of mainLayout, and each row holds its items inside the
		// first child of its gallery.
		ViewGroup gallery = (ViewGroup) rows.getChildAt(section).findViewById(R.id.gallery);
		return ((ViewGroup) gallery.getChildAt(0)).getChildAt(item);
	}

	private static void waitFor(AppRunner app, BooleanSupplier condition) {
		// Polls at most 40 times at 250 ms, so up to ten seconds of settled time, and returns
		// quietly if the condition never holds, leaving the next assertion to fail.
		for (int i = 0; i < 40 && !condition.getAsBoolean(); i++)
			app.settle(250);
	}

	private static int shownResource(View item, int imageId) {
		ImageView image = (ImageView) item.findViewById(imageId);
		// A hidden image yields 0, so an item without a badge compares equal to 0 rather than to
		// some resource id.
		return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
	}

	/** Service ids whose stream addresses the app asked for after the first `since` such requests. */
	private static String playRequestsSince(int since) {
		StringBuilder ids = new StringBuilder();
		List<ReplacementServer.Request> urls = ReplacementServer.requests("/sgdu/AccessUrls");
		// since must not exceed the number of recorded requests or subList throws; with 3 requests
		// before the action and 4 after, only the fourth one's service id is returned, and with
		// none the trimmed result is "".
		for (ReplacementServer.Request request : urls.subList(since, urls.size()))
			ids.append(request.params.get("service")).append(' ');
		return ids.toString().trim();
	}

	@Test
	public void homeTabShowsPromoRowsWithImagesAndBadges() throws Exception {
		// The purchase is recorded before startup so the first render already marks the first
		// top-picks item as subscribed.
		ReplacementServer.recordPurchase("919800000001", "pi_news");
		try {
			AppRunner app = startOnHomeTab();
			String screen = app.screenText();
			assertTrue(screen, screen.contains("\"TOP PICKS\"") && screen.contains("\"FREE TO WATCH\""));
			assertTrue(screen, screen.contains("\"Cricket Live\"") && screen.contains("\"Samachar Live\""));
			assertEquals(R.drawable.icon_subscribed, shownResource(promoItem(app, 0, 0), R.id.leftIcon));
			assertEquals(0, shownResource(promoItem(app, 0, 1), R.id.leftIcon));
			assertEquals(R.drawable.icon_free, shownResource(promoItem(app, 1, 0), R.id.leftIcon));
			View cricket = promoItem(app, 0, 1);
			// The preview starts with a default drawable and changes only once the image download
			// completes, so the test waits for that.
			waitFor(app, () -> shownResource(cricket, R.id.channelpreview) != R.drawable.default_vodafone);
			assertFalse(ReplacementServer.requests("/images/mdpi/cricketlive.png").isEmpty());
			assertNotEquals(R.drawable.default_vodafone, shownResource(cricket, R.id.channelpreview));
		} finally {
			ReplacementServer.clearPurchases();
		}
	}

	@Test
	public void tappingAFreePromoItemPlaysItInTheCarouselTab() throws Exception {
		AppRunner app = startOnHomeTab();
		int plays = ReplacementServer.requests("/sgdu/AccessUrls").size();
		// Clearing this flag recreates the state the app is in after a carousel has been shown.
		Common.autoPlayNotifNRecomm = false; // as after a carousel shown earlier in the session
		promoItem(app, 1, 0).performClick();
		waitFor(app, () -> !playRequestsSince(plays).isEmpty());
		assertEquals("svc_samachar", playRequestsSince(plays));
		assertTrue(app.screenText().contains("osdmini_servicename \"Samachar Live\""));
	}

	@Test
	public void buyingAPaidPromoItemPlaysItOnlyOnceThePurchaseIsRecorded() throws Exception {
		AppRunner app = startOnHomeTab();
		int plays = ReplacementServer.requests("/sgdu/AccessUrls").size();
		promoItem(app, 0, 0).performClick();
		waitFor(app, () -> app.top() instanceof SubscriptionWebView);
		assertTrue(app.top() instanceof SubscriptionWebView);
		String url = shadowOf((WebView) app.find("webView1")).getLastLoadedUrl();
		assertTrue(url, url.contains("/consentreturn/ServiceRequest?") && url.contains("&pitem=pi_news&pdata=pd_news_month&"));
		int enquiries = ReplacementServer.requests("/sgdu/AccountEnquiry").size();
		app.command("tap subback");
		// Backing out of the consent page without a purchase must trigger one account enquiry; the
		// extra settle gives any late second enquiry or play request time to show up.
		waitFor(app, () -> ReplacementServer.requests("/sgdu/AccountEnquiry").size() > enquiries);
		app.settle(2000);
		assertEquals(enquiries + 1, ReplacementServer.requests("/sgdu/AccountEnquiry").size());
		assertTrue(app.top() instanceof MainActivity);
		assertTrue(app.find("mainLayout") != null);
		assertEquals("", playRequestsSince(plays));

		promoItem(app, 0, 0).performClick();
		waitFor(app, () -> app.top() instanceof SubscriptionWebView);
		// The purchase is recorded while the consent page is open, so the enquiry that the next
		// back tap triggers already sees it.
		ReplacementServer.recordPurchase(SessionData.getInstance().msisdn, "pi_news");
		try {
			app.command("tap subback");
			waitFor(app, () -> !playRequestsSince(plays).isEmpty());
			assertEquals("svc_news1", playRequestsSince(plays));
		} finally {
			ReplacementServer.clearPurchases();
		}
	}
}

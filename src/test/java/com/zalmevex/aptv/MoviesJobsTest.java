/*
 * Robolectric tests of the movies tab, the fifth tab, against the ReplacementServer stub.
 * openMoviesTab clears the cached movie entries, starts the app and keeps the tab's fragment.
 * Helpers read the gallery's movie names, pick filter choices in popups and check which parameters
 * the stub received. playMovie sets media durations so the preroll ad ends quickly and the movie
 * keeps playing. Tests that record purchases clear them in finally blocks, since the stub keeps
 * them between tests.
 */
package com.zalmevex.aptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.subscription.SubscriptionItem;
import com.ellavik.android.engine.data.subscription.SubscriptionResponse;
import com.symetia.data.MovieData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesJobsTest {

	private AppRunner app;
	private MoviesFragment movies;

	private void openMoviesTab() throws Exception {
		ReplacementServer.start();
		// Removing these cache keys makes the tab request its movies and search again instead of
		// reusing entries from an earlier test.
		for (String key : new String[] { "mv_monsoon", "mv_chase", "mv_kadal", "mv_laugh", "MovieSearchMovieName" })
			SessionData.getInstance().cache.remove(key);
		app = new AppRunner();
		app.start();
		app.settle(3000);
		app.command("tap okButton");
		app.command("tap title 4");
		app.settle(2000);
		movies = ((MainActivity) app.top()).moviesFragment;
	}

	private String galleryNames() {
		// Names are read from the adapter, so items not laid out on screen are included too.
		Gallery gallery = (Gallery) movies.rootView.findViewById(R.id.showlist);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < gallery.getAdapter().getCount(); i++)
			names.append(((MovieData) gallery.getAdapter().getItem(i)).name).append(';');
		return names.toString();
	}

	/** Taps the radio button with this label in the open filter popup. */
	private void pick(String label) {
		// Every window is searched, and the first radio button with the label is clicked.
		for (View root : app.windows())
			for (View v : all(root))
				if (v instanceof RadioButton && label.equals(((RadioButton) v).getText().toString())) {
					v.performClick();
					app.settle(2000);
					return;
				}
		throw new AssertionError("no choice " + label + " in\n" + app.screenText());
	}

	private static List<View> all(View v) {
		// Lists the view and then all its descendants, parent before children.
		List<View> list = new ArrayList<View>();
		list.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				list.addAll(all(((ViewGroup) v).getChildAt(i)));
		return list;
	}

	private String text(int id) {
		return ((TextView) movies.rootView.findViewById(id)).getText().toString();
	}

	private boolean requested(String path, String param, String value) {
		// True when any recorded request on the path carries the parameter with exactly this
		// value.
		for (ReplacementServer.Request request : ReplacementServer.requests(path))
			if (value.equals(request.params.get(param)))
				return true;
		return false;
	}

	private void playMovie(int item) throws Exception {
		openMoviesTab();
		DataSource ad = DataSource.toDataSource("http://localhost:8642/ads/preroll_tea.3gp");
		// The preroll ad gets 2000 ms and every other source 60000 ms, so MediaHost completes the
		// ad after two seconds while the movie is still playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(ad.equals(source) ? 2000 : 60000, 0));
		app.command("item showlist " + item);
		app.command("tap playercontrol_action");
		app.command("tap quality_mediumlink_radio");
		// Waits up to 30 settles of 500 ms, fifteen seconds, for the movie player to start.
		for (int i = 0; i < 30 && !movies.videoPlayerView.isPlaying(); i++)
			app.settle(500);
	}

	@Test
	public void browsingLoadsThePagesAndFiltersByGenre() throws Exception {
		openMoviesTab();
		assertEquals("Monsoon Letters;The Last Chase;Kadal Kathai;Laugh Riot;", galleryNames());
		// All four names appear only after a second page has been requested.
		assertTrue(requested("/sgdu/MovieList", "page", "2"));
		app.command("item showlist 3");
		app.command("tap genreselector");
		pick("Drama");
		assertEquals("Monsoon Letters;Kadal Kathai;", galleryNames());
		assertTrue(app.screenText().contains("chammel_name \"Kadal Kathai\""));
	}

	@Test
	public void subscribedOnlyShowsTheMoviesOfBoughtPacks() throws Exception {
		ReplacementServer.recordPurchase("919800000001", "pi_movies");
		try {
			openMoviesTab();
			app.command("tap showsubscribedchannelsckb");
			assertEquals("Monsoon Letters;The Last Chase;Laugh Riot;", galleryNames());
			// The subscribed-only checkbox makes the list request carry filter 1.
			assertTrue(requested("/sgdu/MovieList", "filter", "1"));
		} finally {
			ReplacementServer.clearPurchases();
		}
	}

	@Test
	public void noMatchingMovieShowsItsMessage() throws Exception {
		openMoviesTab();
		app.command("tap genreselector");
		pick("Comedy");
		app.command("tap langaugeselection");
		pick("Tamil");
		assertEquals("No movies found", ShadowToast.getTextOfLatestToast());
		assertEquals(" No Movies are Available", text(R.id.nocontentTextview));
	}

	@Test
	public void aNetworkErrorShowsItsMessage() throws Exception {
		openMoviesTab();
		String server = SessionData.getInstance().sgduIp;
		// An address under a path the stub does not serve makes the filter request fail; the
		// finally block restores it because the session outlives the test.
		SessionData.getInstance().sgduIp = server + "/gone";
		try {
			app.command("tap genreselector");
			pick("Drama");
			assertEquals("Network error! please try again later", ShadowToast.getTextOfLatestToast());
		} finally {
			SessionData.getInstance().sgduIp = server;
		}
	}

	@Test
	public void searchReturnsPagedResults() throws Exception {
		openMoviesTab();
		app.command("tap applicationsearchlogo");
		app.command("type searchtext laugh");
		app.command("enter searchtext");
		app.settle(1000);
		assertEquals("Laugh Riot;", galleryNames());
		// Search requests must ask for pages of 15.
		assertTrue(requested("/sgdu/MovieSearch", "pageSize", "15"));
	}

	@Test
	public void selectingAMovieShowsItsDetails() throws Exception {
		openMoviesTab();
		app.command("item showlist 0");
		// The duration of 118 minutes appears as "1h 58m" in the description panel.
		assertEquals(" Duration: 118", text(R.id.osdmini_servicename));
		assertEquals("Monsoon Letters", text(R.id.osdmini_dec));
		assertEquals("1h 58m", text(R.id.voddesc_duration));
		assertTrue(text(R.id.voddesc_desc), text(R.id.voddesc_desc).startsWith("Two pen friends meet after twenty years. \n Stars: \n 4"));
		assertFalse(ReplacementServer.requests("/images/mdpi/monsoonletters.png").isEmpty());
		// The first tap on osdmini_more opens the full panel, and the second closes it.
		app.command("tap osdmini_more");
		assertTrue(app.screenText().contains("voddesc_duration \"1h 58m\""));
		app.command("tap osdmini_more");
		assertNull(app.find("osdfull"));
	}

	@Test
	public void playingAnUnpaidMovieListsThePacksThatUnlockIt() throws Exception {
		openMoviesTab();
		app.command("item showlist 0");
		app.command("tap playercontrol_action");
		String screen = app.screenText();
		assertTrue(screen, screen.contains("\"Monsoon Letters is available with the following packs:\""));
		assertTrue(screen, screen.contains("\"Movie Pack\"") && screen.contains("\"Super Combo\""));
		// An unpaid movie shows its packs and creates no player.
		assertNull(movies.videoPlayer);
	}

	@Test
	public void playingABoughtMovieRunsThePrerollThenPlaysWithTheMinutesLeft() throws Exception {
		try {
			ReplacementServer.recordPurchase("919800000001", "pi_movies");
			playMovie(0);
			assertTrue(requested("/APTV3_ADSERVER/adRequest.action", "SID", "mv_monsoon"));
			assertTrue(requested("/APTV3_ADSERVER/track", "e", "w100"));
			// The minutes-left text shows the viewing minutes reported for the bought pack.
			assertEquals("Viewing Minutes Left : 900", text(R.id.viewingminutesleftmovies));
			assertNotNull(movies.videoPlayer);
			assertTrue(movies.videoPlayerView.isPlaying());
		} finally {
			ReplacementServer.clearPurchases();
		}
	}

	@Test
	public void packDetailsListTheLiveChannelsAndVideos() throws Exception {
		openMoviesTab();
		app.command("item showlist 0");
		app.command("tap playercontrol_action");
		// Index 1 opens the details of the second pack listed, Super Combo.
		app.command("tap pack_more_image 1");
		String screen = app.screenText();
		assertTrue(screen, screen.contains("packname \"Super Combo\""));
		assertTrue(screen, screen.contains("\"Live TV channels:\"") && screen.contains("\" 1. News One\"") && screen.contains("\" 3. Isai Tamil\""));
		assertTrue(screen, screen.contains("\"Movies :\"") && screen.contains("\" 1. Monsoon Letters\""));
	}

	@Test
	public void subscribingOpensTheConsentPageAndPlaysOnceBought() throws Exception {
		try {
			openMoviesTab();
			app.command("item showlist 0");
			app.command("tap playercontrol_action");
			app.command("tap pack_name 0");
			assertTrue(app.top().getIntent().getStringExtra("SERVICE_ID_NAME").contains("/consentreturn/ServiceRequest?msisdn=919800000001&pitem=pi_movies&pdata=pd_movies_month"));
			String subscribed = app.top().getString(R.string.SuccesfullySubscribed);
			// Backing out without a purchase must still query the subscription status and must not
			// show the success toast.
			app.command("tap subback");
			assertFalse(ReplacementServer.requests("/sgdu/SubscriptionStatus").isEmpty());
			assertFalse(subscribed.equals(ShadowToast.getTextOfLatestToast()));
			app.command("tap pack_name 0");
			// This time the purchase is recorded while the consent page is open, so the return
			// shows the success toast and the quality choices.
			ReplacementServer.recordPurchase("919800000001", "pi_movies");
			app.command("tap subback");
			app.settle(2000);
			assertEquals(subscribed, ShadowToast.getTextOfLatestToast());
			assertTrue(app.screenText().contains("quality_mediumlink_radio \"Medium Quality\""));
		} finally {
			ReplacementServer.clearPurchases();
		}
	}

	@Test
	public void aFreeMoviePlaysAfterItsPrerollAndItsControlsLockGoFullScreenAndBackStops() throws Exception {
		playMovie(2);
		assertTrue(requested("/APTV3_ADSERVER/adRequest.action", "SID", "mv_kadal"));
		assertTrue(movies.videoPlayerView.isPlaying());
		// Rotating to full screen hides the tab row.
		app.command("rotate");
		assertEquals(View.GONE, app.top().findViewById(R.id.tabrow).getVisibility());
		app.command("tap playerlockbutton");
		assertTrue(movies.playerLocked);
		app.command("back");
		assertFalse(movies.videoPlayerView.isPlaying());
		// Back stops playback and leaves an empty string as the playing movie id.
		assertEquals("", SessionData.getInstance().cache.get("playingmovieid"));
	}

	@Test
	public void aSubscriptionAnswerMapsTheServicesOfTheConsentedPack() throws Exception {
		openMoviesTab();
		app.command("item showlist 0");
		app.command("tap playercontrol_action");
		// The consented pack id decides which pack's services the answer maps.
		movies.consentServiceId = "pi_movies";
		SubscriptionResponse response = new SubscriptionResponse();
		response.statusCode = 200;
		response.items = new ArrayList();
		for (String pack : new String[] { "pi_movies", "pi_combo" }) {
			SubscriptionItem item = new SubscriptionItem();
			item.packId = pack;
			// Each item's product id is built from its pack id, so pi_movies gets pd_movies_month.
			item.productId = pack.replace("pi_", "pd_") + "_month";
			response.items.add(item);
		}
		SessionData.getInstance().cache.remove("subscribedServices");
		new SubscriptionResultCallback(movies).onSubscriptionResult(response);
		// After the result is handled, the subscribedServices map must give pi_movies for a movie
		// of that pack.
		assertEquals("pi_movies", ((HashMap) SessionData.getInstance().cache.get("subscribedServices")).get("mv_chase"));
		app.settle(1000);
		SessionData.getInstance().cache.remove("subscribedServices");
		// The save callback, wrapping a result callback and the same response, must build the map
		// again after the cache entry is removed.
		new SubscriptionSaveCallback(new SubscriptionResultCallback(movies), response).onResult(0);
		assertEquals("pi_movies", ((HashMap) SessionData.getInstance().cache.get("subscribedServices")).get("mv_monsoon"));
	}
}

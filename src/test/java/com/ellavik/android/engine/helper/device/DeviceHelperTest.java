package com.ellavik.android.engine.helper.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellavik.android.engine.callback.FragmentListCallback;
import com.ellavik.android.engine.data.content.MovieItem;
import com.ellavik.android.engine.data.session.SessionData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
	private List items;
	private boolean hasMore;
	private int status;

	private final FragmentListCallback callback = new FragmentListCallback() {
		public void onFragmentsLoaded(List items, boolean hasMore, int statusCode) {
			DeviceHelperTest.this.items = items;
			DeviceHelperTest.this.hasMore = hasMore;
			status = statusCode;
		}
	};

	@Before
	public void startServer() throws Exception {
		ReplacementServer.start();
		SessionData.getInstance().msisdn = "919800000002";
	}

	private void waitForAnswer() throws Exception {
		for (int i = 0; i < 300 && status == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void moviePagesSayWhetherMoreFollow() throws Exception {
		SessionData.getInstance().sgduIp = "localhost:8642";
		DeviceHelper helper = new DeviceHelper(RuntimeEnvironment.getApplication());

		helper.searchMovies("", "", "ALL", "ALL", "", "name", 1, "2", callback);
		waitForAnswer();
		assertEquals(200, status);
		assertEquals(2, items.size());
		assertTrue(items.get(0) instanceof MovieItem);
		assertTrue(hasMore);

		status = 0;
		helper.searchMovies("", "", "ALL", "ALL", "", "name", 2, "2", callback);
		waitForAnswer();
		assertEquals(2, items.size());
		assertFalse(hasMore);
	}

	@Test
	public void aFailedRequestReachesTheCallerWithItsStatus() throws Exception {
		SessionData.getInstance().sgduIp = "localhost:8642/gone";

		new DeviceHelper(RuntimeEnvironment.getApplication()).fetchMovies("ALL", "ALL", 1, "", callback);
		waitForAnswer();

		assertEquals(404, status);
		assertNull(items);
		assertFalse(hasMore);
	}
}

/*
 * Runs a service guide sync from timestamp 0 against the ReplacementServer stub. It then checks
 * the tables written, the links between them and the session caches the sync fills. The listener
 * receives the names of the tables written, which must be these five in exactly this order.
 */
package com.ellavik.android.engine.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellavik.android.engine.data.model.PromoData;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.table.ServiceRecord;
import com.ellavik.android.engine.listener.ListResultListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class SyncSessionTest {
	private List written;

	@Test
	public void serviceGuideSyncFillsTheTablesAndTheSession() throws Exception {
		ReplacementServer.start();
		SessionData.getInstance().sgduIp = "localhost:8642";
		SessionData.getInstance().msisdn = "919800000002";
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

		db.syncSession(0L, new ListResultListener() {
			public void onResult(List result) {
				written = result;
			}
		});
		// Polls up to 300 rounds of 10 ms, idling the main looper so the result posted to it is
		// delivered.
		for (int i = 0; i < 300 && written == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(Arrays.asList("SERVICES", "PREVIEW_DATA", "PURCHASE_ITEM", "PURCHASE_DATA", "SERVICE_REFERENCE"), written);
		ServiceRecord news = (ServiceRecord) db.querySingle("SERVICES", "SERVICE_ID_NAME", "svc_news1", null);
		assertEquals("1", news.serviceTypeId);
		// Follows the service's previewId into PREVIEW_DATA, and the pi_news pack into
		// PURCHASE_DATA and SERVICE_REFERENCE, so each link between the tables is checked.
		assertNotNull(db.querySingle("PREVIEW_DATA", "PDR_ID_NAME", news.previewId, null));
		assertFalse(db.queryByValue("PURCHASE_DATA", "pi_news", "PURCHASE_ITEM_REFERENCE_ID", null).isEmpty());
		assertFalse(db.queryByValue("SERVICE_REFERENCE", "pi_news", "SPURCHASEITEM_ID_NAME", null).isEmpty());
		// freeServices holds the charged entries, keyed by service id or price category, as
		// CarouselDataTest shows. Here svc_news1 must be charged one way or the other, and
		// svc_samachar must not be.
		HashMap paid = (HashMap) SessionData.getInstance().cache.get("freeServices");
		assertTrue(paid.containsKey("svc_news1") || paid.containsKey(news.priceCategory));
		assertFalse(paid.containsKey("svc_samachar"));
		assertFalse(((PromoData) SessionData.getInstance().cache.get("promoData")).services.isEmpty());
	}
}

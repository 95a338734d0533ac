/*
 * Runs an account enquiry against the ReplacementServer stub and checks both the listener's
 * arguments and what the enquiry leaves in the session. The stub is started and given a recorded
 * purchase of pi_news for the number. sgduIp points the helper at the stub, and the test then
 * polls until the listener has stored its result.
 */
package com.ellavik.android.engine.helper.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellavik.android.engine.data.account.AccountEnquiryResult;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.item.GenreGroupItem;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listeners.AccountEnquiryListener;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {
	private AccountEnquiryResult result;
	private HashMap config;
	private List recommendations;

	@Test
	public void accountEnquiryFillsTheSessionWithTheRecordedPurchase() throws Exception {
		ReplacementServer.start();
		// The recorded number carries a leading 91 that the session msisdn lacks. The later
		// assertion only checks the suffix, so either form passes.
		ReplacementServer.recordPurchase("919800000001", "pi_news");
		SessionData.getInstance().sgduIp = "localhost:8642";
		SessionData.getInstance().msisdn = "9800000001";

		new DataHelper(RuntimeEnvironment.getApplication()).requestAccountEnquiry(new AccountEnquiryListener() {
			public void onAccountEnquiry(List recommendations, AccountEnquiryResult result, int responseCode, HashMap configValues, int errorCode, boolean success) {
				DataHelperTest.this.recommendations = recommendations;
				DataHelperTest.this.config = configValues;
				DataHelperTest.this.result = result;
			}
		});
		// Waits up to 300 rounds of 10 ms, about 3 s, idling the main looper each round so
		// callbacks posted to it run. If nothing arrives, result stays null and the first
		// assertion fails with a NullPointerException.
		for (int i = 0; i < 300 && result == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(0, result.statusCode);
		assertTrue(result.msisdn.endsWith("9800000001"));
		assertEquals("pi_news", ((PurchaseItem) result.purchaseItems.get(0)).id);
		assertTrue(config.containsKey("timestamp"));
		assertTrue(((GenreGroupItem) recommendations.get(0)).modelType == "MovieGenreData");
		// The enquiry also caches a service-to-pack map, where svc_news1 maps to the recorded
		// pi_news and svc_geet has no entry.
		HashMap subscribed = (HashMap) SessionData.getInstance().cache.get("subscribedServices");
		assertEquals("pi_news", subscribed.get("svc_news1"));
		assertNull(subscribed.get("svc_geet"));
	}
}

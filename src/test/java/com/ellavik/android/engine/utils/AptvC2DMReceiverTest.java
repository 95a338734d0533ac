package com.ellavik.android.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.database.DatabaseHelper;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AptvC2DMReceiverTest {
	private static final String FEEDBACK = "/APTV3_NOTIFPUSH_MANGMT/FeedBack";

	@BeforeClass
	public static void startServer() throws Exception {
		ReplacementServer.start();
	}

	private static Intent push(String id, String prefetch, String autoPrefetch) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("NOTIFICATION_ID", id).putExtra("ACTION_TYPE", "2")
				.putExtra("SERVICE_ID", "svc_news1").putExtra("UNI_DESC", "Who won?").putExtra("UNI_SEC_DESC", "India")
				.putExtra("PREFETCH", prefetch).putExtra("AUTO_PREFETCH", autoPrefetch);
	}

	private static List storedRows(Application app) {
		return new DatabaseHelper(app).queryByValue("NOTIFICATIONS", null, null, null);
	}

	@Test
	public void pushOpensPopupActivityWithItsExtras() {
		Application app = RuntimeEnvironment.getApplication();
		new AptvC2DMReceiver().onReceive(app, push("n1", "0", "0"));

		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals("com.zalmevex.aptv.c2dm.AptvC2DMPopup.ACTIVITY", popup.getAction());
		assertEquals("2", popup.getStringExtra("ACTION_TYPE"));
		assertEquals("svc_news1", popup.getStringExtra("SERVICE_ID"));
		assertEquals("Who won?", popup.getStringExtra("UNI_DESC"));
		assertEquals("India", popup.getStringExtra("UNI_SEC_DESC"));
		assertTrue(storedRows(app).isEmpty());
	}

	@Test
	public void prefetchPushIsStoredAndItsFeedbackPostedThenCleared() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SessionData.getInstance().feedbackUrl = "http://localhost:8642" + FEEDBACK;
		int before = ReplacementServer.requests(FEEDBACK).size();
		new AptvC2DMReceiver().onReceive(app, push("n2", "1", "1"));

		assertNull(shadowOf(app).getNextStartedActivity());
		for (int i = 0; i < 100 && (ReplacementServer.requests(FEEDBACK).size() == before || !storedRows(app).isEmpty()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<ReplacementServer.Request> posted = ReplacementServer.requests(FEEDBACK);
		assertEquals(before + 1, posted.size());
		assertTrue(posted.get(before).body.contains("<n i=\"n2\" u=\"\" ig=\"0\" do=\"0\"/>"));
		assertTrue(storedRows(app).isEmpty());
	}
}

/*
 * Covers three EngineUtils helpers. invokeMethod calls a public no-argument method by name.
 * parseInt and parseLong give -1 on text that is not a number. getNetworkType maps the active
 * connection to a number.
 */
package com.ellavik.android.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EngineUtilsTest {
	/**
	 * reached counts the calls to the step, so a single invokeMethod must leave it at exactly 1.
	 */
	public static class Steps {
		int reached;

		public void alias_doDbUpgradeCheck() {
			reached++;
		}
	}

	@Test
	public void invokeMethodCallsTheNamedAliasStep() {
		Steps steps = new Steps();
		EngineUtils.invokeMethod("alias_doDbUpgradeCheck", steps);
		assertEquals(1, steps.reached);
	}

	@Test
	public void parseGivesMinusOneOnBadInput() {
		assertEquals(12, EngineUtils.parseInt("12"));
		// A trailing letter, as in 12s, makes the whole value invalid rather than yielding the
		// leading 12. Null and empty text also give -1.
		assertEquals(-1, EngineUtils.parseInt("12s"));
		assertEquals(-1, EngineUtils.parseInt(null));
		assertEquals(-1L, EngineUtils.parseLong(""));
	}

	@Test
	public void networkTypeIsWifiThreeGOrTwoG() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each case swaps the shadow's active network. Wi-Fi gives 2, mobile UMTS gives 1 and
		// mobile EDGE gives 0.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, EngineUtils.getNetworkType(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, EngineUtils.getNetworkType(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
		assertEquals(0, EngineUtils.getNetworkType(context));
	}
}

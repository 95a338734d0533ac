// Stand-in for the ad SDK's full-screen interstitial: it shows no ad and answers REQUEST_CODE with RESULT_OK at once.
package com.symetia.adview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class adView {
	public static final int REQUEST_CODE = 7001;

	public enum adType { FULLSCREEN_AD }

	private final Activity activity;

	public adView(Activity activity) {
		this.activity = activity;
	}

	public void showAd(adType type) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					result.setAccessible(true);
					result.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

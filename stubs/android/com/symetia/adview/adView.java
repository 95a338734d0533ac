// Stand-in for the ad SDK's full-screen interstitial: it shows no ad and answers REQUEST_CODE with RESULT_OK at once.
package com.symetia.adview;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

public class adView {
	public static final int REQUEST_CODE = 7001;

	public enum adType { FULLSCREEN_AD }

	private final Activity activity;

	public adView(Activity activity) {
		this.activity = activity;
	}

	public void showAd(adType type) {
		try {
			activity.createPendingResult(REQUEST_CODE, new Intent(), PendingIntent.FLAG_ONE_SHOT).send(Activity.RESULT_OK);
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}
}

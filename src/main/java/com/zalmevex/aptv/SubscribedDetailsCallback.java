package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.callback.DetailsCallback;
import com.ellavik.android.engine.data.config.EngineSettings;

import java.util.List;

/**
 * Any subscribed-details entry means the content is shown. A null or empty list falls back to
 * checkSubscription.
 */
final class SubscribedDetailsCallback
implements DetailsCallback {
	final MoviesView screen;

	SubscribedDetailsCallback(MoviesView screen) {
		this.screen = screen;
	}

	@Override
	public final void onDetailsLoaded(List list) {
		if (list == null || list.size() <= 0) {
			this.screen.checkSubscription();
			return;
		}
		if (EngineSettings.getInstance().debugEnabled) {
			Log.d("MoviesView", "checkSubscription  GetSubscribedDetails sending subscription success");
		}
		MoviesView.showSubscribedContent(this.screen);
	}
}

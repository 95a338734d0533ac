/*
 * Decides from stored subscription details whether to play. Any row plays the highlighted movie at
 * once, while a null or empty result falls back to the screen's full subscription check.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.data.session.SessionData;

import java.util.List;

final class SubscribedDetailsCallback
implements ListResultListener {
	final MoviesFragment screen;

	SubscribedDetailsCallback(MoviesFragment screen) {
		this.screen = screen;
	}

	@Override
	public final void onResult(List list) {
		if (list == null || list.size() <= 0) {
			this.screen.checkSubscription();
			return;
		}
		if (SessionData.getInstance().debug) {
			Log.d("MoviesView", "checkSubscription  GetSubscribedDetails sending subscription success");
		}
		MoviesFragment.playHighlightedMovie(this.screen);
	}
}

/*
 * Task fired by the fragment's banner Timer on the Timer's own thread, so it posts
 * BannerToggleRunnable to the main looper before any view is touched.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class BannerTimerTask extends TimerTask
{
    final IplFragment owner;

    BannerTimerTask(IplFragment iplfragment)
    {
        super();
        owner = iplfragment;
    }

	@Override
	public final void run()
    {
        (new Handler(Looper.getMainLooper())).post(new BannerToggleRunnable(this));
    }
}

package com.zalmevex.aptv;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;

/**
 * One tick of the ad skip countdown.
 */
final class AdSkipRunnable implements Runnable {
    final AdSkipTimerTask parent;

    AdSkipRunnable(AdSkipTimerTask task) {
        parent = task;
    }

    @Override
    public final void run() {
        if(SessionData.getInstance().debug) {
            Log.d("vdopia", (new StringBuilder()).append("skip time:").append(Common.skipSecondsLeft).append("  skip time counted:").append(Common.skipSecondsCounted).toString());
        }
        // The check is exact equality, and the timer stops once it holds. For example, skipSecondsLeft 3
        // shows the button on the fourth tick, after skipSecondsCounted has gone 0→1→2→3.
        if(Common.skipSecondsCounted == Common.skipSecondsLeft) {
            parent.parent.owner.skipButton = (ImageView) parent.parent.owner.rootView.findViewById(R.id.adSkip);
            parent.parent.owner.skipButton.setVisibility(View.VISIBLE);
            parent.parent.owner.bufferTimer.cancel();
        } else {
            Common.skipSecondsCounted = Common.skipSecondsCounted + 1;
        }
    }
}

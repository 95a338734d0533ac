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
            Log.d("vdopia", (new StringBuilder()).append("skip time:").append(Common.itemCount).append("  skip time counted:").append(Common.pageCount).toString());
        }
        // The check is exact equality, and the timer stops once it holds. For example, itemCount 3
        // shows the button on the fourth tick, after pageCount has gone 0→1→2→3.
        if(Common.pageCount == Common.itemCount) {
            parent.parent.owner.skipButton = (ImageView) parent.parent.owner.rootView.findViewById(R.id.adSkip);
            parent.parent.owner.skipButton.setVisibility(View.VISIBLE);
            parent.parent.owner.bufferTimer.cancel();
        } else {
            Common.pageCount = Common.pageCount + 1;
        }
    }
}

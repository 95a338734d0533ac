/*
 * Restores the carousel fragment's normal player layout after the full layout set by
 * ShowPlayerLayoutRunnable. It shows the banner, refreshes the view, shows the controls, hides the
 * lock button and picks which on-screen controls to show from the playback state. It then
 * reapplies the saved layout params for the container, ad view, player and window. It reads and
 * writes only fields of the shared CarouselFragment.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;

final class RestorePlayerLayoutRunnable implements Runnable {
    final CarouselFragment player;

    RestorePlayerLayoutRunnable(CarouselFragment paramContentView) {
        player = paramContentView;
    }

    @Override
    public final void run() {
        // The banner is touched only when banner ads are enabled and the context has a bannerView.
        // A non-null context that is not a MainActivity makes the cast throw ClassCastException.
        if (SessionData.getInstance().bannerAdsEnabled && player.context != null && ((MainActivity) player.context).bannerView != null) {
            ((MainActivity) player.context).bannerView.setVisibility(View.VISIBLE);
        }
        player.refreshView();
        player.setControlsVisibility(View.VISIBLE);
        ProgressBar localProgressBar = (ProgressBar) player.rootView.findViewById(R.id.playerprogressbar);
        player.playerLockButton.setVisibility(View.GONE);
        // Stopped playback at a position of 500 or less counts as not started. Controls and the
        // mini display show only if neither the splash control nor the progress bar is visible.
        if ((!player.videoPlayer.isPlaying()) && (player.videoPlayer.getCurrentPosition() <= 500)) {
            if ((player.playerSplashControl.getVisibility() != View.VISIBLE) && (localProgressBar.getVisibility() != View.VISIBLE)) {
                player.playerControl.setVisibility(View.VISIBLE);
                player.osdMini.setVisibility(View.VISIBLE);
            } else {
                player.playerControl.setVisibility(View.GONE);
                player.osdMini.setVisibility(View.GONE);
            }
        } else
        {
            // Once playback has started or passed 500, both on-screen displays stay hidden.
            player.osdFull.setVisibility(View.GONE);
            player.osdMini.setVisibility(View.GONE);
        }
        // Clears the flag that ShowPlayerLayoutRunnable sets to true.
        player.pendingAdFlag = false;
        // Reapplies the params kept in videoContainerParams, videoPlayerParams and windowParams.
        // ShowPlayerLayoutRunnable installs new LayoutParams objects instead of changing these, so
        // the saved ones are still intact here.
        player.videoContainer.setLayoutParams(player.videoContainerParams);
        player.videoContainer.requestLayout();
        player.adView.setLayoutParams(player.videoContainerParams);
        player.adView.requestLayout();
        player.videoPlayer.setLayoutParams(player.videoPlayerParams);
        player.videoPlayer.requestLayout();
        player.videoPlayer.setVideoSize(Common.getScreenHeight(), player.videoHeight);
        ((Activity) player.context).getWindow().setAttributes(player.windowParams);
    }
}

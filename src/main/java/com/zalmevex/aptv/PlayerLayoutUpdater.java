/*
 * Returns the player from full screen to its embedded layout. It restores the banner and chrome
 * and chooses which overlays to show from the player state. It then reapplies the saved layout
 * parameters to the player container, the ad container, the player view and the window, and sizes
 * the video to the screen width at 4:3.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;

final class PlayerLayoutUpdater
implements Runnable {
    final MoviesFragment screen;

    PlayerLayoutUpdater(MoviesFragment moviesView) {
        this.screen = moviesView;
    }

    @Override
    public final void run() {
        // The banner is shown only when the session wants a main header and both the context and
        // its banner view exist.
        if (SessionData.getInstance().showMainHeader && this.screen.context != null && ((MainActivity)this.screen.context).bannerView != null) {
            ((MainActivity)this.screen.context).bannerView.setVisibility(View.VISIBLE);
        }
        this.screen.refreshView();
        MoviesFragment.setChromeVisibility(this.screen, View.VISIBLE);
        ProgressBar progressBar = (ProgressBar)this.screen.rootView.findViewById(R.id.playerprogressbar);
        this.screen.playerLockButton.setVisibility(View.GONE);
        // While playing or past position 500, both overlays are hidden. Otherwise, while the
        // splash or the player progress bar shows, the controls stay hidden. Failing both, the
        // controls and the mini overlay are shown.
        if (this.screen.videoPlayerView.isPlaying() || this.screen.videoPlayerView.getCurrentPosition() > 500) {
            this.screen.fullOsdLayout.setVisibility(View.GONE);
            this.screen.miniOsdLayout.setVisibility(View.GONE);
        } else if (this.screen.splashControlLayout.getVisibility() == View.VISIBLE || progressBar.getVisibility() == View.VISIBLE) {
            this.screen.playerControlLayout.setVisibility(View.GONE);
            this.screen.miniOsdLayout.setVisibility(View.GONE);
        } else {
            this.screen.playerControlLayout.setVisibility(View.VISIBLE);
            this.screen.miniOsdLayout.setVisibility(View.VISIBLE);
        }
        // The flag is cleared before the layouts are swapped, marking the screen as no longer full
        // screen.
        this.screen.fullScreenShown = false;
        this.screen.videoPlayerContainer.setLayoutParams(this.screen.videoContainerLayoutParams);
        this.screen.videoPlayerContainer.requestLayout();
        this.screen.adContainer.setLayoutParams(this.screen.videoContainerLayoutParams);
        this.screen.adContainer.requestLayout();
        this.screen.videoPlayerView.setLayoutParams(this.screen.videoLayoutParams);
        this.screen.videoPlayerView.requestLayout();
        // Height is three quarters of the width, computed in integers: 1080 wide gives 810.
        this.screen.videoPlayerView.setVideoSize(Common.getScreenWidth(), Math.round(3 * Common.getScreenWidth() / 4));
        ((Activity)this.screen.context).getWindow().setAttributes(this.screen.windowLayoutParams);
    }
}

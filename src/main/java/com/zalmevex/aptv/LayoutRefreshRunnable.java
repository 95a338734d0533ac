/*
 * Switches the owning fragment's player to full screen. It hides the chrome, overlays and mini
 * controls and shows the overlay icon. It sizes the player container, the ad container and the
 * video view to the screen minus the title bar, and sets fullScreenShown. The banner is hidden as
 * well when the session asks for it.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;

final class LayoutRefreshRunnable
  implements Runnable
{

    LayoutRefreshRunnable(MoviesFragment moviesview)
    {
        owner = moviesview;
    }

    public final void run()
    {
        owner.updatePlayerLayout();
        MoviesFragment.setChromeVisibility(owner, View.GONE);
        // The lock button appears only once playback has started, meaning the view is playing or
        // its position is past 500, and only while the player is not locked.
        if((owner.videoPlayerView.isPlaying() || owner.videoPlayerView.getCurrentPosition() > 500) && !owner.videoPlayer.isLocked())
            owner.playerLockButton.setVisibility(View.VISIBLE);
        owner.playerOverlayIcon.setVisibility(View.VISIBLE);
        owner.titleLogoLayout.setVisibility(View.GONE);
        owner.miniOsdLayout.setVisibility(View.GONE);
        owner.playerControlLayout.setVisibility(View.GONE);
        owner.miniPlayerControl.setVisibility(View.GONE);
        ((Activity)owner.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Before this, the window's FLAG_FORCE_NOT_FULLSCREEN is cleared. All three views get the
        // same size; for example, a screen width of 1080 and height of 1920 with a titleBarHeight
        // of 120 give 1080 by 1800. Each requestLayout makes the new params take effect.
        owner.videoPlayerContainer.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(Common.getScreenWidth(), Common.getScreenHeight() - owner.titleBarHeight));
        owner.videoPlayerContainer.requestLayout();
        owner.adContainer.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(Common.getScreenWidth(), Common.getScreenHeight() - owner.titleBarHeight));
        owner.adContainer.requestLayout();
        owner.videoPlayerView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(Common.getScreenWidth(), Common.getScreenHeight() - owner.titleBarHeight));
        owner.videoPlayerView.requestLayout();
        owner.videoPlayerView.setVideoSize(Common.getScreenWidth(), Common.getScreenHeight() - owner.titleBarHeight);
        owner.fullScreenShown = true;
        // The banner is hidden only when hideBottomBar is set and a MainActivity context with a
        // banner exists.
        if(SessionData.getInstance().hideBottomBar && owner.context != null && ((MainActivity)owner.context).bannerView != null)
            ((MainActivity)owner.context).bannerView.setVisibility(View.GONE);
    }

    final MoviesFragment owner;
}

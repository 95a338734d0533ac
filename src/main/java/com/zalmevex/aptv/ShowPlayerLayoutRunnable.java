/*
 * Switches the carousel fragment's player to a screen-filling layout. It hides every control and
 * on-screen display and shows the overlay icon. It clears the window's force-not-fullscreen flag
 * and sizes the container, ad view and player to the screen minus the title bar. It sets
 * pendingAdFlag and hides the banner. RestorePlayerLayoutRunnable undoes these steps using the
 * same shared fragment fields.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.utils.Common;

final class ShowPlayerLayoutRunnable
  implements Runnable
{
  final CarouselFragment player;

  ShowPlayerLayoutRunnable(CarouselFragment paramContentView)
  {
    player = paramContentView;
  }

  @Override
  public final void run()
  {
    player.refreshView();
    player.setControlsVisibility(View.GONE);
    // The lock button appears only once playback is running or past position 500, and only while
    // the player is not locked. Otherwise it keeps its current visibility.
    if (((player.videoPlayer.isPlaying()) || (player.videoPlayer.getCurrentPosition() > 500)) && (!player.player.isLocked())) {
     player.playerLockButton.setVisibility(View.VISIBLE);
     }
   player.playerOverlayIcon.setVisibility(View.VISIBLE);
   player.osdFull.setVisibility(View.GONE);
   player.osdMini.setVisibility(View.GONE);
   player.playerControl.setVisibility(View.GONE);
   player.playerControlMini.setVisibility(View.GONE);
    ((Activity)player.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
   // Each size is screen width by screen height minus titleBarHeight. For example, 1920x1080 with
   // a 60 title bar gives 1920x1020. A new params object is built for each view.
   player.videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(),Common.getScreenHeight() - player.titleBarHeight));
   player.videoContainer.requestLayout();
   player.adView.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(),Common.getScreenHeight() - player.titleBarHeight));
   player.adView.requestLayout();
   player.videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(Common.getScreenWidth(),Common.getScreenHeight() - player.titleBarHeight));
   player.videoPlayer.requestLayout();
   player.videoPlayer.setVideoSize(Common.getScreenWidth(),Common.getScreenHeight() - player.titleBarHeight);
   // Set true here and cleared by RestorePlayerLayoutRunnable.
   player.pendingAdFlag = true;
    // Same banner check as the restore step, but it hides the banner. The context must be a
    // MainActivity for the cast to succeed.
    if (SessionData.getInstance().bannerAdsEnabled && player.context != null && ((MainActivity)player.context).bannerView != null) {
      ((MainActivity)player.context).bannerView.setVisibility(View.GONE);
    }
  }
}

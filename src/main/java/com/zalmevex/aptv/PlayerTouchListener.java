/*
 * Touch listener for the video player that forwards touches only while video is playing or once
 * playback has passed 500 ms. Each forwarded touch also sends message 3 to the controls handler.
 * In full screen, it also toggles the lock button. It returns false, so other touch handling still
 * runs.
 */
package com.zalmevex.aptv;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener
{
    private final MoviesFragment owner;

    PlayerTouchListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // The position check lets a paused player past 500 ms still take touches, while a player
        // paused at 400 ms ignores them.
        if (owner.videoPlayerView != null && (owner.videoPlayerView.isPlaying() || owner.videoPlayerView.getCurrentPosition() > 500))
        {
            owner.videoPlayer.handleTouch(event);
            owner.playerControlsHandler.sendEmptyMessage(3);
            // The lock button toggles only after fullScreenShown. It is shown only while the
            // player controls are hidden.
            if (owner.fullScreenShown)
            {
                if (owner.playerLockButton.getVisibility() == View.GONE)
                {
                    if (!owner.videoPlayer.isShowing())
                    {
                        owner.playerLockButton.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    owner.playerLockButton.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }
}

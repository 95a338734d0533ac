/*
 * Forwards touches on the video to the player once playback has started, meaning the video is
 * playing or its position is past 500 ms. Each such touch also sends message 3 to overlayHandler.
 */
package com.zalmevex.aptv;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the playing video: the player's controls, the control timer and the lock button. */
final class VideoTouchListener implements View.OnTouchListener {
    final CarouselFragment owner;

    VideoTouchListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (owner.player != null && (owner.videoPlayer.isPlaying() || owner.videoPlayer.getCurrentPosition() > 500)) {
            owner.player.handleTouch(event);
            owner.overlayHandler.sendEmptyMessage(3);
            // Toggles the lock button. A hidden button is shown only when the player's controls
            // are not showing, and a visible button is always hidden.
            if (owner.playerLockButton.getVisibility() == View.GONE) {
                if (!owner.player.isShowing()) {
                    owner.playerLockButton.setVisibility(View.VISIBLE);
                }
            } else {
                owner.playerLockButton.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the touch unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}

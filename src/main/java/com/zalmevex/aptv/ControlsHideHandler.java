/*
 * A Handler on the given looper that hides the full player controls. Message 2 pauses playback if
 * it is running, swaps the full controls for the mini controls and schedules message 3 on
 * overlayHandler. Message 3 hides the mini controls, and all other codes are ignored.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class ControlsHideHandler extends Handler {
    final CarouselFragment owner;

    ControlsHideHandler(CarouselFragment contentView, Looper looper)
    {
        super(looper);
        owner = contentView;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what) {
            case 2:
                if ((this.owner.player != null) && (this.owner.player.isPlaying())) {
                    this.owner.player.pause();
                }
                // Removing any pending 3 first means a repeated 2 restarts the 10000 ms (10 s)
                // countdown instead of stacking timers.
                this.owner.overlayHandler.removeMessages(3);
                this.owner.playerControl.setVisibility(View.GONE);
                this.owner.playerControlMini.setVisibility(View.VISIBLE);
                this.owner.playerControlMiniPlay.bringToFront();
                this.owner.overlayHandler.sendMessageDelayed(super.obtainMessage(3), 10000);
                break;
            case 3:
                this.owner.playerControlMini.setVisibility(View.INVISIBLE);
                break;
            default:
        }
    }
}

/*
 * Handler that hides the movie player controls in two stages. Message 2 hides the full controls
 * and shows the mini player control, then schedules message 3. Message 3 later hides the mini
 * control as well.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class ControlsHandler extends Handler
{
    private final MoviesFragment owner;

    ControlsHandler(MoviesFragment owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                if (owner.videoPlayer != null && owner.videoPlayer.isShowing())
                {
                    owner.videoPlayer.hide();
                }
                owner.playerControlLayout.setVisibility(View.GONE);
                owner.miniPlayerControl.setVisibility(View.VISIBLE);
                // bringToFront draws the mini play button above its siblings in the same parent.
                owner.miniPlayButton.bringToFront();
                Message message = obtainMessage(3);
                // Clears any message 3 still pending on this handler before the new one is queued.
                removeMessages(3);
                // Message 3 is queued on playerControlsHandler 10000 ms (10 s) later.
                owner.playerControlsHandler.sendMessageDelayed(message, 10000L);
                break;
            case 3:
                owner.miniPlayerControl.setVisibility(View.INVISIBLE);
                break;
        }
    }
}

/*
 * Runs the buffering poll for VideoViewPlayer on the given looper. Each message 1 reads the
 * VideoView's buffer percentage, passes it to player.onBufferingUpdate, and queues another message
 * 1 after 200 ms. The loop ends once the player is released or stopped, or once its VideoView is
 * null, because then no further message is queued.
 */
package com.symetia.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;

final class PlayerHandler extends Handler {

    final VideoViewPlayer player;

    PlayerHandler(VideoViewPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (player.released || player.stopped) {
            return;
        }
        switch (msg.what) {
            case 1:
                if (player.videoView != null) {
                    int position = player.videoView.getBufferPercentage();
                    if(SessionData.getInstance().debug)
                        Log.d("PlayerScreen", "onBufferingUpdate form handler");
                    player.onBufferingUpdate(null, position);
                    Message message = obtainMessage(1);
                    if (message != null) {
                        sendMessageDelayed(message, 200L);
                    }
                }
                break;
        }
    }
}

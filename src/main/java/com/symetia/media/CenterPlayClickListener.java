/*
 * Starts or resumes playback when the center play control is clicked, acting directly on the
 * VideoViewPlayer's VideoView. For live streams it sends message 1, which starts the
 * PlayerHandler's 200 ms buffering poll. For VOD it first seeks back to a positive savedPosition.
 * Nothing happens while the player has no VideoView.
 */
package com.symetia.media;

import android.util.Log;
import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;

final class CenterPlayClickListener implements View.OnClickListener {

    final VideoViewPlayer player;

    CenterPlayClickListener(VideoViewPlayer player) {
        this.player = player;
    }

    @Override
    public final void onClick(View view) {
        if (player.videoView != null) {
            player.setPlayButtonVisible(true);
            if (player.streamType == VideoViewPlayer.StreamType.LIVE) {
                player.handler.sendEmptyMessage(1);
            }
            if(SessionData.getInstance().debug)
                Log.d("PlayerScreen", "onBufferingUpdate form mCenterPlayClickListener");
            // Reports zero buffering before the view is made visible and started.
            player.onBufferingUpdate(null, 0);
            player.videoView.setVisibility(View.VISIBLE);
            if (player.streamType == VideoViewPlayer.StreamType.VOD) {
                if (player.savedPosition > 0) {
                    player.videoView.seekTo(player.savedPosition);
                    VideoViewPlayer.onSeekReady(player);
                }
            }
            VideoViewPlayer.onPlayStarted(player);
            player.videoView.start();
        }
    }
}

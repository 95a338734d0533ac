package com.zalmevex.aptv;

import android.media.MediaPlayer;
import android.util.Log;

import com.ellavik.android.engine.core.state.EngineState;
import com.symetia.data.AccessInfoData;

/**
 * Any playback error stops the ad video and closes the ad.
 */
final class AdErrorListener implements MediaPlayer.OnErrorListener {
    final ContentView owner;
    final AccessInfoData accessInfo;

    AdErrorListener(ContentView contentView, AccessInfoData accessinfodata) {
        owner = contentView;
        accessInfo = accessinfodata;
        return;
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
        owner.adVideoPlayer.stopPlayback();
        if(EngineState.getInstance().loggingEnabled) {
            Log.d("vdopia", "startPlayer setOnErrorListener");
        }
        ContentView.access$8000(owner, accessInfo);
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener and no completion trackers go out.
        return true;
    }
}

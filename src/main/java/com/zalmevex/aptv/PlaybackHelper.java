package com.zalmevex.aptv;

import android.content.Context;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.PlaybackInfo;

/** Reports a finished playback session of the carousel or the movies tab; report(null) comes before a new one starts. */
final class PlaybackHelper {

    PlaybackHelper(Context context) {
    }

    final void report(PlaybackInfo session) {
        if(session != null && SessionData.getInstance().debug) {
            Log.d("Playback", "playback session " + session.serviceName + " " + session.contentName + " " + session.url);
        }
    }
}

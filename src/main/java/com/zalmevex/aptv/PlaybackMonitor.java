package com.zalmevex.aptv;

import android.content.Context;
import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.PlaybackInfo;

/** Reports a finished carousel playback session; report(null) comes before a new one starts. */
final class PlaybackMonitor {

    PlaybackMonitor(Context context) {
    }

    final void report(PlaybackInfo session) {
        if (session != null && SessionData.getInstance().debug) {
            Log.d("ContentView", "playback session " + session.serviceName + " " + session.contentName + " " + session.url);
        }
    }
}

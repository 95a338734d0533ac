/*
 * Plays a 3000 ms VOD clip through VideoViewPlayer on Robolectric's shadow media player. It first
 * checks that the listener hears 100% buffering and that playback starts. It then checks that
 * completion closes the player exactly once.
 */
package com.symetia.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoViewPlayerTest {

    /**
     * Records each buffering percentage in order and counts player closures. resumeLastPlayed has
     * nothing to record here.
     */
    static class Recorder implements PlaybackListener {
        final List<Integer> buffering = new ArrayList<Integer>();
        int closed = 0;

        public void onBuffering(int percent) {
            buffering.add(percent);
        }

        public void onPlayerClosed() {
            closed++;
        }

        public void resumeLastPlayed() {
        }
    }

    @Test
    public void reportsPreparedThenCompleted() {
        String url = "http://localhost:8642/stream/movie.3gp";
        // Registers the URL with the shadow player as a clip of 3000 ms with a 100 ms preparation
        // delay, because Robolectric needs media info for each data source it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 100));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoViewExtn view = new VideoViewExtn(activity);
        VideoViewPlayer player = new VideoViewPlayer(view, activity, Uri.parse(url), VideoViewPlayer.StreamType.VOD);
        Recorder recorder = new Recorder();
        player.setListener(recorder);

        player.prepare();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
        // The shadow surface is never created on its own, so the callbacks are fired by hand. The
        // list is copied first in case a callback changes it during the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // 500 ms covers the 100 ms preparation, so playback should be running afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(recorder.buffering.contains(100));
        assertTrue(player.isPlaying());
        assertEquals(0, recorder.closed);

        // Another 3000 ms passes the end of the clip, so completion fires and the player reports
        // closed once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertEquals(1, recorder.closed);
        assertFalse(player.isPlaying());
    }
}

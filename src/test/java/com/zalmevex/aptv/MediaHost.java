/*
 * Plays the host side of media for the test runner. run walks each root's shown view tree; it
 * calls surfaceCreated once per callback of every shown SurfaceView. It prepares each VideoView
 * that has a listener and a video, and completes it once its duration has passed. State kept
 * across calls records which callbacks and listeners were handled, so repeated runs do not repeat
 * them.
 */
package com.zalmevex.aptv;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The host's media part for the runner: creates the surfaces of shown SurfaceViews and prepares VideoViews given a video and completes them after its duration. */
final class MediaHost {
	/**
	 * An identity set keys on the callback object itself, so each callback gets surfaceCreated
	 * once even if it overrides equals.
	 */
	private final Set<SurfaceHolder.Callback> created = Collections.newSetFromMap(new IdentityHashMap<SurfaceHolder.Callback, Boolean>());
	/**
	 * Holds the uptime at which each listener was prepared; Long.MAX_VALUE marks one whose video
	 * has completed.
	 */
	private final Map<MediaPlayer.OnPreparedListener, Long> prepared = new IdentityHashMap<MediaPlayer.OnPreparedListener, Long>();

	void run(List<View> roots) {
		for (View root : roots)
			visit(root);
	}

	private void visit(View v) {
		if (!v.isShown())
			return;
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
			// Iterating over a copy lets surfaceCreated add or remove callbacks without disturbing
			// the loop.
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
				if (created.add(callback))
					callback.surfaceCreated(holder);
		}
		if (v instanceof VideoView)
			play((VideoView) v, (ShadowVideoView) Shadow.extract(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				visit(((ViewGroup) v).getChildAt(i));
	}

	private void play(VideoView view, ShadowVideoView video) {
		MediaPlayer.OnPreparedListener listener = video.getOnPreparedListener();
		if (listener == null || video.getVideoURIString() == null)
			return;
		Long since = prepared.get(listener);
		if (since == null) {
			prepared.put(listener, SystemClock.uptimeMillis());
			// The duration comes from ShadowMediaPlayer's media info for the video address, so a
			// test's media info provider decides when playback ends.
			video.setDuration(ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(video.getVideoURIString())).duration);
			listener.onPrepared(null);
		} else if (video.getCurrentVideoState() == ShadowVideoView.START && SystemClock.uptimeMillis() - since >= view.getDuration()) {
			prepared.put(listener, Long.MAX_VALUE);
			if (video.getOnCompletionListener() != null)
				video.getOnCompletionListener().onCompletion(null);
		}
	}
}

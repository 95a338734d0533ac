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

/** The host's media part for the runner: creates the surfaces of shown SurfaceViews and plays started VideoViews (prepared, completed after their duration). */
final class MediaHost {
	private final Set<SurfaceHolder.Callback> created = Collections.newSetFromMap(new IdentityHashMap<SurfaceHolder.Callback, Boolean>());
	private final Map<ShadowVideoView, Long> started = new IdentityHashMap<ShadowVideoView, Long>();

	void run(List<View> roots) {
		for (View root : roots)
			visit(root);
	}

	private void visit(View v) {
		if (!v.isShown())
			return;
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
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
		if (video.getCurrentVideoState() != ShadowVideoView.START || video.getVideoURIString() == null) {
			started.remove(video);
			return;
		}
		Long since = started.get(video);
		if (since == null) {
			started.put(video, SystemClock.uptimeMillis());
			video.setDuration(ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(video.getVideoURIString())).duration);
			if (video.getOnPreparedListener() != null)
				video.getOnPreparedListener().onPrepared(null);
		} else if (SystemClock.uptimeMillis() - since >= view.getDuration()) {
			started.put(video, Long.MAX_VALUE);
			MediaPlayer.OnCompletionListener done = video.getOnCompletionListener();
			if (done != null)
				done.onCompletion(null);
		}
	}
}

/*
 * Controls one VideoViewExtn. The constructor installs a MediaController and registers this object
 * as the view's prepared, completion and key listener. prepare, start and setVideoUri (which stops
 * first) load the current Uri and start it, and stop, pause and resume drive the view afterwards.
 * Buffering and completion are forwarded to whichever screen listeners are set. The stopped and
 * released flags decide whether resume works on the view or asks the screen to replay.
 */
package com.symetia.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.symetia.data.PlaybackInfo;
import com.symetia.view.ViewStateListener;

/** Plays one stream on a VideoViewExtn and reports buffering and the end of playback to the screen. */
public class VideoViewPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, View.OnKeyListener {

    public enum StreamType {
        VOD, LIVE
    }

    VideoViewExtn videoView;
    Handler handler;
    StreamType streamType;
    int savedPosition = 0;
    boolean released = false;
    boolean stopped = false;
    private Uri uri;
    private final MediaController controller;
    private final CenterPlayClickListener centerPlayClickListener;
    private PlaybackListener listener;
    private PlaybackStateListener stateListener;
    private ProgressBar progressBar;
    private PlaybackInfo playbackInfo;

    public VideoViewPlayer(VideoViewExtn view, Context context, Uri uri, StreamType type) {
        this.videoView = view;
        this.uri = uri;
        this.streamType = type;
        // The handler runs on the main looper, so its messages are handled on the UI thread
        // whichever thread builds the player.
        this.handler = new PlayerHandler(this, Looper.getMainLooper());
        this.controller = new MediaController(context);
        this.centerPlayClickListener = new CenterPlayClickListener(this);
        view.setMediaController(controller);
        view.setOnPreparedListener(this);
        view.setOnCompletionListener(this);
        view.setOnKeyListener(this);
    }

    public void prepare() {
        savedPosition = 0;
        // Removing pending code-1 messages before sending a new one leaves at most one of them
        // queued across repeated prepare calls. Clearing stopped and released next marks the
        // session as live.
        handler.removeMessages(1);
        onPlayStarted(this);
        videoView.setVideoURI(uri);
        // start is called while the view is still preparing, so VideoView only records it in
        // targetState.
        videoView.start();
        videoView.requestFocus();
        handler.sendEmptyMessage(1);
    }

    public void start() {
        prepare();
    }

    public void setVideoUri(Uri uri, StreamType type) {
        stop();
        this.uri = uri;
        this.streamType = type;
        prepare();
    }

    public void setSource(Uri uri, StreamType type) {
        setVideoUri(uri, type);
    }

    public void stop() {
        // stopped stays true until the next prepare. Until then resume hands control to the screen
        // and onKey lets Back pass.
        stopped = true;
        handler.removeMessages(1);
        controller.hide();
        videoView.stopPlayback();
    }

    public void pause() {
        handler.removeMessages(1);
        // Only VOD records where it paused. For LIVE, savedPosition keeps its previous value.
        if (streamType == StreamType.VOD) {
            savedPosition = videoView.getCurrentPosition();
        }
        videoView.pause();
    }

    public void resume() {
        // After stop or completion, each screen listener that is set is asked to replay. Otherwise
        // the view is passed to the center-play click listener.
        if (stopped || released) {
            if (listener != null) {
                listener.resumeLastPlayed();
            }
            if (stateListener != null) {
                stateListener.onRetryPlayback();
            }
        } else {
            centerPlayClickListener.onClick(videoView);
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void updateState() {
        hideLoading();
    }

    public boolean isShowing() {
        return controller.isShowing();
    }

    public void hide() {
        controller.hide();
    }

    public boolean isLocked() {
        return false;
    }

    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each touch down toggles the controller: it is shown if hidden and hidden if shown.
            setPlayButtonVisible(!controller.isShowing());
        }
    }

    void setPlayButtonVisible(boolean visible) {
        if (visible) {
            controller.show();
        } else {
            controller.hide();
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setStateListener(PlaybackStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    public void setEventListener(PlaybackInfo playbackInfo) {
        setPlaybackInfo(playbackInfo);
    }

    public PlaybackInfo getStatistics() {
        return playbackInfo;
    }

    public PlaybackInfo getSession() {
        return getStatistics();
    }

    static void onSeekReady(VideoViewPlayer player) {
        player.savedPosition = 0;
    }

    static void onPlayStarted(VideoViewPlayer player) {
        player.stopped = false;
        player.released = false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onBuffering(percent);
        }
        if (stateListener != null) {
            stateListener.onBufferProgress(percent);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Preparation is reported as 100% buffered to the listeners. It also makes a set progress
        // bar visible.
        onBufferingUpdate(mp, 100);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marks the session as ended, so resume asks the screen to replay and onKey stops
        // consuming Back.
        released = true;
        handler.removeMessages(1);
        hideLoading();
        if (listener != null) {
            listener.onPlayerClosed();
        }
        if (stateListener != null) {
            stateListener.onPlayerExit();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The movies-screen listener takes precedence over the carousel one when both are set.
        Object screen = stateListener != null ? stateListener : listener;
        // Back is handled only while a session is live and the chosen screen is a
        // ViewStateListener. Otherwise the key is not consumed and goes on to other handlers.
        if (keyCode != KeyEvent.KEYCODE_BACK || stopped || released || !(screen instanceof ViewStateListener)) {
            return false;
        }
        // Both key down and key up are consumed, but stopping and going back happen only on up, so
        // one press acts once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            stop();
            ((ViewStateListener) screen).onBackPressed();
        }
        return true;
    }
}

/*
 * Wraps a MediaPlayer around a SurfaceView and exposes it as a MediaController.MediaPlayerControl.
 * setVideoURI stores the source and calls openVideo, which builds a new player, wires its
 * listeners and starts asynchronous preparation once both a Uri and a surface holder are present.
 * currentState tracks what the player is doing, while targetState and seekWhenPrepared record what
 * callers asked for before the player was ready. stopPlayback and release tear the player down and
 * return the states to idle.
 */
package com.symetia.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

/** A MediaPlayer on a SurfaceView; states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed. */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {

    String tag = "VideoView";
    Context context;
    Uri uri;
    MediaPlayer mediaPlayer = null;
    SurfaceHolder surfaceHolder = null;
    MediaController mediaController;
    /**
     * Both fields use the state codes in the class comment. targetState can run ahead of
     * currentState: after start() during preparation it is 3 while currentState is still 1.
     */
    int currentState = 0;
    int targetState = 0;
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    int seekWhenPrepared;
    int bufferPercentage;
    int duration;
    int cachedDuration;
    MediaPlayer.OnCompletionListener onCompletionListener;
    MediaPlayer.OnErrorListener onErrorListener;
    MediaPlayer.OnPreparedListener onPreparedListener;
    private final ErrorListener errorListener = new ErrorListener(this);

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        getHolder().addCallback(new SurfaceCallback(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A new source drops any pending seek left from the previous one.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    void openVideo() {
        // Without both a source and a surface holder nothing is opened: no player is created and
        // the states stay as they were.
        if (uri == null || surfaceHolder == null) {
            return;
        }
        // Releasing first leaves at most one MediaPlayer per view. Passing false keeps
        // targetState, so a start() requested earlier still stands.
        release(false);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
            // A duration of -1 makes getDuration fall back to readDuration until a positive value
            // is stored.
            duration = -1;
            bufferPercentage = 0;
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            // State 1 is set only after prepareAsync returns. isInPlaybackState stays false until
            // the state moves past 1.
            currentState = 1;
            attachMediaController();
        } catch (Exception ex) {
            // Any setup failure marks both states as errors and reports MEDIA_ERROR_UNKNOWN
            // through the same listener the player uses.
            currentState = -1;
            targetState = -1;
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            // The controller is enabled only once the player is past preparing.
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
        }
    }

    /**
     * Resets the player before releasing it. With clearTargetState true, which releaseSurface
     * passes, the caller's requested state is also forgotten; openVideo passes false and keeps it.
     */
    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    static void releaseSurface(VideoView videoView) {
        videoView.release(true);
    }

    static int readDuration(VideoView videoView) {
        return videoView.isInPlaybackState() ? videoView.mediaPlayer.getDuration() : -1;
    }

    private boolean isInPlaybackState() {
        // True only for states 2, 3, 4 and 5 with a live player. The control methods use it to
        // decide whether to call the MediaPlayer at all.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        targetState = 3;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    @Override
    public int getDuration() {
        return duration > 0 ? duration : readDuration(this);
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Before preparation the position is only stored. For example, seekTo(30000) while
            // preparing sets seekWhenPrepared to 30000 and leaves the player untouched.
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }
}

/*
 * Lets the screen fix the view's measured size. Once setVideoSize has stored a positive width and
 * height, onMeasure reports exactly those instead of the normal SurfaceView measurement.
 */
package com.symetia.media;

import android.content.Context;
import android.util.AttributeSet;

/** The on-screen player view: a VideoView drawn at the size the screen sets. */
public class VideoViewExtn extends VideoView {

    private int width = 0;
    private int height = 0;

    public VideoViewExtn(Context context) {
        super(context);
    }

    public VideoViewExtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both values must be positive. Setting either one to 0 returns the view to the parent's
        // measurement.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

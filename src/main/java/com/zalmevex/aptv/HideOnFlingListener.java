/*
 * Gesture listener that, on any fling, hides channelGenreFav and clears channelGenreHeading. It
 * then returns the superclass result, which leaves the fling unconsumed.
 */
package com.zalmevex.aptv;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HideOnFlingListener extends GestureDetector.SimpleOnGestureListener {
    final CarouselFragment owner;

    HideOnFlingListener(CarouselFragment contentView) {
        super();
        owner = contentView;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        try {
            owner.channelGenreFav.setVisibility(View.GONE);
            owner.channelGenreHeading.setText("");
        } catch(Exception exception) {
            exception.printStackTrace();
        }
        return super.onFling(motionevent, motionevent1, f, f1);
    }
}

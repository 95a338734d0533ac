package com.zalmevex.aptv;

import android.view.MotionEvent;
import android.view.View;

/** Feeds gallery touches to the fling detector; the gallery still scrolls. */
final class GalleryTouchListener implements View.OnTouchListener {
    final CarouselFragment owner;

    GalleryTouchListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        owner.gestureDetector.onTouchEvent(event);
        return false;
    }
}

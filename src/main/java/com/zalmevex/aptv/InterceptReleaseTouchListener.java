/*
 * Counterpart of InterceptLockTouchListener that lets contentScroll intercept touches again. It
 * returns false so the event still reaches the view's own handling.
 */
package com.zalmevex.aptv;

import android.view.MotionEvent;
import android.view.View;

final class InterceptReleaseTouchListener implements View.OnTouchListener
{
    private final MainActivity activity;

    InterceptReleaseTouchListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        activity.contentScroll.requestDisallowInterceptTouchEvent(false);
        return false;
    }
}

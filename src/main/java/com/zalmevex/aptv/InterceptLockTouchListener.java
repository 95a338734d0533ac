/*
 * Touch listener that stops contentScroll and its ancestors from intercepting the gesture. It
 * returns false so the touched view still handles the event.
 */
package com.zalmevex.aptv;

import android.view.MotionEvent;
import android.view.View;

final class InterceptLockTouchListener implements View.OnTouchListener
{
    private final MainActivity activity;

    InterceptLockTouchListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        activity.contentScroll.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}

/*
 * When the popup closes, the activity's overflow button background is set back to transparent,
 * whether the popup was dismissed by a tap outside it or from code.
 */
package com.zalmevex.aptv;

import android.graphics.Color;
import android.widget.PopupWindow;

// Clears the highlight showOverflowMenu put on the overflow button.
final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    private final MainActivity activity;

    PopupDismissListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss()
    {
        activity.moreOptionsButton.setBackgroundColor(Color.TRANSPARENT);
    }
}

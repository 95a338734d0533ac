/*
 * A click listener that closes the SubscriptionWebView activity by calling finish on it; it reads
 * nothing from the clicked view.
 */
package com.zalmevex.aptv;

import android.view.View;

final class SubscriptionCloseListener implements View.OnClickListener {
    final SubscriptionWebView activity;

    SubscriptionCloseListener(SubscriptionWebView webView)
    {
        super();
        activity = webView;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.finish();
    }
}

/*
 * Acts on the remaining viewing minutes reported after a subscription check. The value is stored
 * on the screen, and three cases follow. With 0, the subscription row for the item ref is deleted
 * and an expiry alert shown. With -1, a network error alert is shown. Any other value shows the
 * minutes left and plays the check's item id.
 */
package com.zalmevex.aptv;

final class MinutesLeftCallback
implements RemainingTimeListener {
    final String itemRef;
    final SubscriptionCheckCallback subscriptionCheck;

    MinutesLeftCallback(SubscriptionCheckCallback subscriptionCheckCallback, String itemRef) {
        this.subscriptionCheck = subscriptionCheckCallback;
        this.itemRef = itemRef;
    }

    @Override
    public final void onRemainingTime(long minutesLeft) {
        // The minutes value goes into startTimeMillis, which AccessUrlCallback passes to
        // buildAccessUrl on networks other than type 2.
        this.subscriptionCheck.screen.startTimeMillis = minutesLeft;
        this.subscriptionCheck.screen.selectedTitle = String.valueOf(this.subscriptionCheck.screen.startTimeMillis);
        this.subscriptionCheck.screen.dismissProgress();
        if (this.subscriptionCheck.screen.startTimeMillis == 0) {
            // SubscriptionCheckCallback passes a null ref when its lookup was empty, which skips
            // the delete but still shows the expiry alert.
            if (this.itemRef != null) {
                this.subscriptionCheck.screen.dataHelper.deleteWhere("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME", this.itemRef);
            }
            MainActivity mainActivity = (MainActivity)this.subscriptionCheck.screen.context;
            String message = ((MainActivity)this.subscriptionCheck.screen.context).getString(R.string.subscriptionexpired);
            ((MainActivity)this.subscriptionCheck.screen.context).getString(R.string.oktest);
            mainActivity.showAlert("Alert", message, false);
        } else if (this.subscriptionCheck.screen.startTimeMillis == -1) {
            MainActivity mainActivity = (MainActivity)this.subscriptionCheck.screen.context;
            String title = ((MainActivity)this.subscriptionCheck.screen.context).getString(R.string.NetworkError);
            String message = ((MainActivity)this.subscriptionCheck.screen.context).getString(R.string.NetworkError1);
            ((MainActivity)this.subscriptionCheck.screen.context).getString(R.string.oktest);
            mainActivity.showAlert(title, message, false);
        } else {
            if (this.subscriptionCheck.screen.selectedTitle != null) {
                this.subscriptionCheck.screen.serviceType = "Viewing Minutes Left : " + this.subscriptionCheck.screen.selectedTitle;
                this.subscriptionCheck.screen.minutesLeftText.setText((CharSequence)this.subscriptionCheck.screen.serviceType);
            }
            // A value of 0 here is View.VISIBLE, so the label appears before playback starts; 45
            // minutes shows "Viewing Minutes Left : 45".
            this.subscriptionCheck.screen.minutesLeftText.setVisibility(0);
            MoviesFragment.playContent(this.subscriptionCheck.screen, this.subscriptionCheck.itemId);
        }
    }
}

/*
 * The second step of the metered play path, run once the viewing minutes left are known. The value
 * is stored on CarouselFragment as a number and as text, and then picks the outcome. 0 deletes the
 * stored subscription row and shows an expiry alert; -1 shows a network error alert; any other
 * value shows the minutes label and plays. Playback uses a URL signed with the purchase ids and
 * the minutes, and access type "1" opens the service URL outside the app instead.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.utils.Common;

import java.security.SignatureException;

final class RemainingTimeCallback implements RemainingTimeListener {
    /**
     * outer supplies both the fragment and the access entry. The ids are kept here because
     * onRemainingTime carries only the minutes.
     */
    final PurchaseCheckCallback outer;
    final String purchaseItemId;
    final String purchaseDataId;

    RemainingTimeCallback(PurchaseCheckCallback callback, String itemId, String dataId)
    {
        super();
        outer = callback;
        purchaseItemId = itemId;
        purchaseDataId = dataId;
    }

    @Override
    public final void onRemainingTime(long remainingMinutes)
    {
        this.outer.owner.elapsedTime = remainingMinutes;
        // pageTag holds the same value as text; for example, 45 becomes "45".
        this.outer.owner.pageTag = String.valueOf(this.outer.owner.elapsedTime);
        this.outer.owner.hideProgress();
        if (this.outer.owner.elapsedTime == 0) {
            // Subscription has expired, drop the stored purchase item
            if (this.purchaseItemId != null) {
                // Rows in SUBSCRIPTION_DETAILS whose PITEM_REF_NAME equals the item id are
                // deleted. With no purchase rows the id is null, and nothing is deleted.
                this.outer.owner.dataHelper.deleteWhere("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME", this.purchaseItemId);
            }
            CarouselFragment contentView = this.outer.owner;
            MainActivity mainActivity = ((MainActivity) contentView.context);
            String message = ((MainActivity) contentView.context).getString(R.string.subscriptionexpired);
            ((MainActivity) contentView.context).getString(R.string.oktest);
            mainActivity.showAlert("Alert", message, false);
        } else {
            // -1 shows the network error alert and returns without playing; other negative values
            // fall through to playback.
            if (this.outer.owner.elapsedTime == -1) {
                CarouselFragment contentView = this.outer.owner;
                MainActivity mainActivity = ((MainActivity) contentView.context);
                String title = ((MainActivity) contentView.context).getString(R.string.NetworkError);
                String message = ((MainActivity) contentView.context).getString(R.string.NetworkError1);
                ((MainActivity) contentView.context).getString(R.string.oktest);
                mainActivity.showAlert(title, message, false);
                return;
            }
            // pageTag was just set by String.valueOf, so the label text is always built here, for
            // example "Viewing Minutes Left : 45".
            if (this.outer.owner.pageTag != null) {
                CarouselFragment contentView = this.outer.owner;
                contentView.currentUrl = new StringBuilder("Viewing Minutes Left : ").append(contentView.pageTag).toString();
                this.outer.owner.viewingMinutesLeft.setText(this.outer.owner.currentUrl);
            }
            // The label is made visible (0 is VISIBLE) before the access type is checked, so it
            // also shows when the content opens outside the app.
            this.outer.owner.viewingMinutesLeft.setVisibility(0);
            Log.i("SRT", "getRemaiTime");
            String playUrl;
            try {
                Context context = this.outer.owner.context;
                // Unlike AccessCheckCallback2, this passes the minutes into the signed URL as
                // text. A SignatureException leaves playUrl null.
                playUrl = EngineUtils.buildSignedAccessUrl(this.outer.accessInfo.accessUrl, this.outer.accessInfo.serviceName, this.outer.accessInfo.serviceTypeId, this.purchaseItemId, this.purchaseDataId, this.outer.accessInfo.contentName, "" + this.outer.owner.elapsedTime, this.outer.accessInfo.accessType);
            } catch (SignatureException e) {
                e.printStackTrace();
                playUrl = null;
            }
            // A null type or any type other than "1" plays inside the fragment and returns; only
            // type "1" reaches the VIEW intent below.
            if ((this.outer.accessInfo.accessType == null) || (!this.outer.accessInfo.accessType.equalsIgnoreCase("1"))) {
                boolean hasContentId = (this.outer.accessInfo.contentId != null) && (this.outer.accessInfo.contentId.length() > 0);
                try {
                    this.outer.owner.startPlayback(playUrl, hasContentId, this.outer.accessInfo);
                } catch (Exception e) {
                    Log.i("SRT", new StringBuilder("Exception").append(e.getMessage()).toString());
                    e.printStackTrace();
                }
                return;
            }
            String serviceUrl = Common.buildServiceUrl(this.outer.accessInfo.accessUrl, this.outer.accessInfo.serviceId);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(serviceUrl));
            ((Activity) this.outer.owner.context).startActivity(intent);
            return;
        }
    }
}

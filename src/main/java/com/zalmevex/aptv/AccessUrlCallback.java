/*
 * Builds a play URL once a purchase lookup returns, then either opens it in an outside viewer or
 * plays it in the screen. The first result row supplies the purchase-data and purchase-item ids.
 * EngineUtils.buildAccessUrl combines these with the stored AccessInfoData, passing an empty time
 * argument on network type 2 and the screen's startTimeMillis as text on any other. Access type
 * "1" opens the URL through an ACTION_VIEW intent. Any other type records a PlaybackInfo on the
 * screen, then plays at once on network type 2 or runs the screen's subscription check first.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.AccessInfoData;
import com.symetia.data.PlaybackInfo;
import com.symetia.utils.Common;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.List;

final class AccessUrlCallback
implements ListResultListener {
    final AccessInfoData accessInfo;
    final MoviesFragment screen;

    AccessUrlCallback(MoviesFragment moviesView, AccessInfoData accessInfoData) {
        this.screen = moviesView;
        this.accessInfo = accessInfoData;
    }

    @Override
    public final void onResult(List list) {
        Context context;
        // Progress from the lookup is dismissed before anything else, so the early return on a
        // signing failure leaves no spinner behind.
        this.screen.dismissProgress();
        String purchaseItemId = new String();
        String purchaseDataId = new String();
        // With a null or empty result both ids stay empty strings rather than null, so the URL is
        // still built, only without purchase ids.
        if (list != null && list.size() > 0) {
            purchaseDataId = (String)((HashMap)list.get(0)).get("PURCHASEDATA_ID_NAME");
            purchaseItemId = (String)((HashMap)list.get(0)).get("PURCHASEITEM_ID_NAME");
        }
        String playUrl = null;
        try {
            int networkType = Common.getNetworkType(this.screen.context);
            String emptyValue = "";
            if (networkType == 2) {
                context = this.screen.context;
                playUrl = EngineUtils.buildAccessUrl(this.accessInfo.accessUrl, this.accessInfo.serviceName, this.accessInfo.serviceTypeId, purchaseItemId, purchaseDataId, this.accessInfo.contentName, emptyValue, this.accessInfo.accessType);
            } else {
                context = this.screen.context;
                playUrl = EngineUtils.buildAccessUrl(this.accessInfo.accessUrl, this.accessInfo.serviceName, this.accessInfo.serviceTypeId, purchaseItemId, purchaseDataId, this.accessInfo.contentName, "" + this.screen.startTimeMillis, this.accessInfo.accessType);
            }
        } catch (SignatureException e) {
            e.printStackTrace();
            playUrl = null;
            return;
        }
        if (this.accessInfo.accessType != null && this.accessInfo.accessType.equalsIgnoreCase("1")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(playUrl));
            ((Activity)this.screen.context).startActivity(intent);
        } else {
            // The new PlaybackInfo replaces whatever the screen held, recording the service,
            // content name and the URL just built.
            this.screen.playbackListener = new PlaybackInfo();
            this.screen.playbackListener.serviceName = this.accessInfo.serviceName;
            this.screen.playbackListener.contentName = this.accessInfo.contentName;
            this.screen.playbackListener.url = playUrl;
            if (Common.getNetworkType(this.screen.context) == 2) {
                this.screen.minutesLeftText.setVisibility(View.INVISIBLE);
                MoviesFragment.playContent(this.screen, playUrl);
            } else {
                this.screen.fetchSubscription(playUrl);
            }
        }
    }
}

/*
 * Handles the purchase lookup for one access entry and decides how it is played. The first
 * purchase row, if there is one, supplies the purchase item and data ids, and these go into a
 * signed access URL built by EngineUtils. Access type "1" opens the service URL through an outside
 * VIEW intent. Other types play inside CarouselFragment: at once on network type 2 or for free
 * content, and otherwise through requestPlayAccess.
 */
package com.zalmevex.aptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.AccessInfoData;
import com.symetia.utils.Common;

import java.security.SignatureException;
import java.util.HashMap;
import java.util.List;

final class AccessCheckCallback2 implements ListResultListener {
    /**
     * The fragment that owns playback and the access entry being played are both fixed in the
     * constructor.
     */
    final CarouselFragment owner;
    final AccessInfoData accessInfo;

    AccessCheckCallback2(CarouselFragment contentView, AccessInfoData info)
    {
        super();
        owner = contentView;
        accessInfo = info;
    }

    @Override
    public final void onResult(List purchases)
    {
        // Progress is hidden before any branch, so every path below runs with the spinner gone,
        // including the one that leaves the app.
        this.owner.hideProgress();
        // When there are no purchase rows, both ids stay empty strings rather than null when they
        // reach buildSignedAccessUrl.
        String purchaseItemId = new String();
        String purchaseDataId = new String();
        if ((purchases != null) && (purchases.size() > 0)) {
            // Only the first row is read, and any further rows are ignored.
            purchaseDataId = ((String) ((HashMap) purchases.get(0)).get("PURCHASEDATA_ID_NAME"));
            purchaseItemId = ((String) ((HashMap) purchases.get(0)).get("PURCHASEITEM_ID_NAME"));
        }
        String playUrl;
        try {
            Context context = this.owner.context;
            // The empty string sits in the slot where RemainingTimeCallback passes the viewing
            // minutes. On a SignatureException, playUrl is set to null.
            playUrl = EngineUtils.buildSignedAccessUrl(this.accessInfo.accessUrl, this.accessInfo.serviceName, this.accessInfo.serviceTypeId, purchaseItemId, purchaseDataId, this.accessInfo.contentName, "", this.accessInfo.accessType);
        } catch (SignatureException e) {
            e.printStackTrace();
            playUrl = null;
        }
        if ((this.accessInfo.accessType != null) && (this.accessInfo.accessType.equalsIgnoreCase("1"))) {
            // Access type "1" is opened outside the app
            String serviceUrl = Common.buildServiceUrl(this.accessInfo.accessUrl, this.accessInfo.serviceId);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(serviceUrl));
            ((Activity) this.owner.context).startActivity(intent);
        } else {
            boolean hasContentId;
            // A non-empty contentId sets hasContentId; null and "" both give false.
            if ((this.accessInfo.contentId != null) && (this.accessInfo.contentId.length() > 0)) {
                hasContentId = true;
            } else {
                hasContentId = false;
            }
            // Network type 2 hides the minutes label with INVISIBLE (4) and plays at once, without
            // checking whether the content is free.
            if (Common.getNetworkType(this.owner.context) == 2) {
                this.owner.viewingMinutesLeft.setVisibility(4);
                try {
                    this.owner.startPlayback(playUrl, hasContentId, this.accessInfo);
                } catch (Exception e) {
                    Log.i("SRT", new StringBuilder("Exception").append(e.getMessage()).toString());
                    e.printStackTrace();
                }
            } else {
                Log.i("FREE", "getRemaiTime");
                // On any other network type, free content plays directly. Paid content goes to
                // requestPlayAccess, which receives only the access entry and not the URL built
                // here.
                if (this.owner.playingContent.free) {
                    this.owner.viewingMinutesLeft.setVisibility(4);
                    Log.i("FREE", new StringBuilder("isFreeService").append(this.owner.playingContent.free).toString());
                    this.owner.startPlayback(playUrl, hasContentId, this.accessInfo);
                } else {
                    Log.i("FREE", new StringBuilder("getRemaiTime").append(this.owner.playingContent.free).toString());
                    this.owner.requestPlayAccess(this.accessInfo);
                }
            }
        }
    }
}

/*
 * Second step of the saved-channel auto-play: the parent AccessCheckCallback supplies the carousel
 * screen, the saved service id, the quality key and the forceRefresh flag. Each result row becomes
 * an AccessInfoData that copies the matched item's identity plus the row's type, URL and
 * bandwidth, and is appended to the list shared with the parent.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;

import java.util.HashMap;
import java.util.List;

/** Auto-play of the saved channel: turns its access rows into AccessInfoData, then plays at the saved quality or asks for one. */
final class ScreenDataCallback implements ListResultListener {
    final AccessCheckCallback parent;
    final List accessInfoList;

    ScreenDataCallback(AccessCheckCallback callback, List infoList) {
        parent = callback;
        accessInfoList = infoList;
    }

    @Override
    public final void onResult(List accessEntries) {
        CarouselFragment owner = parent.player;
        CarouselData item = owner.currentContent;
        // The first carousel item whose service id matches the saved one, ignoring case, replaces
        // the current content. If none matches, the current content is used.
        for (int i = 0; i < owner.carouselAdapter.getItems().size(); i++) {
            CarouselData tmp = (CarouselData) owner.carouselAdapter.getItems().get(i);
            if (tmp.serviceIdName != null && tmp.serviceIdName.equalsIgnoreCase(parent.screenProperties.getServiceId())) {
                item = tmp;
                break;
            }
        }
        // Set before any URL is known, so the item counts as playing even when nothing ends up
        // playing.
        owner.playingContent = item;
        if (accessEntries != null) {
            for (int i = 0; i < accessEntries.size(); i++) {
                AccessInfoData accessInfo = new AccessInfoData();
                accessInfo.serviceId = item.serviceIdName;
                accessInfo.contentId = item.contentId;
                accessInfo.serviceName = item.serviceName;
                accessInfo.serviceTypeId = item.serviceTypeId;
                accessInfo.priceCategory = item.priceCategory;
                accessInfo.accessType = (String) ((HashMap) accessEntries.get(i)).get("ACCESS_TYPE_ID");
                accessInfo.accessUrl = (String) ((HashMap) accessEntries.get(i)).get("ACCESS_SERVICEURL");
                accessInfo.accessBandwidth = (String) ((HashMap) accessEntries.get(i)).get("BANDWIDTHREQUIREMENT");
                accessInfo.isAdEnabled = item.secondFlag;
                // Rows without ACCESS_SERVICEURL are dropped, so three rows with one missing URL
                // add two entries.
                if (accessInfo.accessUrl != null) {
                    accessInfoList.add(accessInfo);
                }
            }
        }
        // An empty list only shows a toast. With forceRefresh the user picks a quality; otherwise
        // the parent's saved key chooses the bandwidth.
        if (accessInfoList.size() <= 0) {
            Toast.makeText(owner.context, " No url to play", Toast.LENGTH_LONG).show();
        } else if (parent.forceRefresh) {
            owner.showQualityPopup(accessInfoList);
        } else {
            owner.playAtBandwidth(accessInfoList, parent.key);
        }
    }
}

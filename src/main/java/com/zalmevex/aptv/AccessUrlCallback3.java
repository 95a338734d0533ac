/*
 * Collects the playable access entries for one carousel item before the quality popup opens,
 * copying the item's service and content fields into each entry.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;

import java.util.HashMap;
import java.util.List;

/**
 * Turns the access rows for one carousel item into AccessInfoData entries and passes them to
 * showQualityPopup. A toast is shown when none of them has a URL.
 */
final class AccessUrlCallback3 implements ListResultListener {
    final CarouselFragment owner;
    final CarouselData carouselData;
    /**
     * The caller supplies this list, and it is only appended to here, so any entries already in it
     * are kept and count toward the empty check.
     */
    final List accessInfoList;

    AccessUrlCallback3(CarouselFragment contentView, CarouselData data, List infoList)
    {
        super();
        owner = contentView;
        carouselData = data;
        accessInfoList = infoList;
    }

    @Override
    public final void onResult(List accessEntries)
    {
        // A null result skips the loop but still reaches the size check, so the toast appears when
        // the list was empty.
        if (accessEntries != null) {
            int index = 0;
            while (index < accessEntries.size()) {
                AccessInfoData accessInfo = new AccessInfoData();
                // The service, content, price and ad fields come from the carousel item and are
                // the same for every entry. Only the type, URL and bandwidth change from row to
                // row.
                accessInfo.serviceId = this.carouselData.serviceIdName;
                accessInfo.contentId = this.carouselData.contentId;
                accessInfo.serviceName = this.carouselData.serviceName;
                accessInfo.serviceTypeId = this.carouselData.serviceTypeId;
                accessInfo.priceCategory = this.carouselData.priceCategory;
                accessInfo.accessType = ((String) ((HashMap) accessEntries.get(index)).get("ACCESS_TYPE_ID"));
                accessInfo.accessUrl = ((String) ((HashMap) accessEntries.get(index)).get("ACCESS_SERVICEURL"));
                accessInfo.accessBandwidth = ((String) ((HashMap) accessEntries.get(index)).get("BANDWIDTHREQUIREMENT"));
                accessInfo.isAdEnabled = this.carouselData.secondFlag;
                // Rows without ACCESS_SERVICEURL are dropped; for example, three rows with one URL
                // missing add two entries.
                if (accessInfo.accessUrl != null) {
                    this.accessInfoList.add(accessInfo);
                }
                index++;
            }
        }
        if (this.accessInfoList.size() <= 0) {
            Toast.makeText(this.owner.context, " No url to play", Toast.LENGTH_LONG).show();
        } else {
            this.owner.showQualityPopup(this.accessInfoList);
        }
    }
}

/*
 * Fragment-list callback that builds the base carousel. The delivered list is cached under
 * "onecontentlist" and indexed by content id and service id. secondList, given at construction, is
 * prepared, tagged with EPG info, wrapped in a CarouselData with the owner's inflater, and passed
 * to applyContentList with the stored properties and AccessInfoData.
 */
package com.zalmevex.aptv;

import android.view.LayoutInflater;

import com.ellavik.android.engine.callback.FragmentListCallback;
import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.List;

final class ContentListCallback implements FragmentListCallback {
    final CarouselFragment owner;
    final List firstList;
    final List secondList;
    final ScreenProperties properties;
    final AccessInfoData accessInfo;

    ContentListCallback(CarouselFragment contentView, List list, List list1, ScreenProperties screenproperties, AccessInfoData accessinfodata) {
        owner = contentView;
        firstList = list;
        secondList = list1;
        properties = screenproperties;
        accessInfo = accessinfodata;
    }

    @Override
    public final void onFragmentsLoaded(List list, boolean flag, int i) {
        // The delivered list is cached and fills the lookups by content id and service
        // id, and secondList becomes the carousel.
        SessionData.getInstance().cache.put("onecontentlist", list);
        Common.organizeContentData(list, owner.contentDataById, owner.epgByServiceId);
        // The list parameter is reused to hold the prepared secondList, so the delivered list only
        // feeds the cache and the lookup maps.
        list = Common.prepareContentList(secondList);
        // addEpgInfo receives false here and true in CarouselListCallback.
        CarouselFragment.addEpgInfo(list, false);
        owner.allContent = list;
        CarouselData carouseldata = new CarouselData(list);
        LayoutInflater layoutinflater = owner.inflater;
        carouseldata.inflater = layoutinflater;
        // dataHelper.refresh runs before baseCarousel is set and applyContentList is called, the
        // same order CarouselListCallback uses.
        owner.dataHelper.refresh();
        owner.baseCarousel = carouseldata;
        owner.applyContentList(carouseldata, properties, accessInfo);
    }
}

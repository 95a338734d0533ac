package com.zalmevex.aptv;

import android.view.LayoutInflater;

import com.ellavik.android.engine.callbacks.ContentListListener;
import com.ellavik.android.engine.core.state.EngineState;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.List;

/**
 * Builds the carousel from lists captured when the request was made, not from the list the
 * callback delivers.
 */
final class ContentListCallback implements ContentListListener {
    final ContentView owner;
    final List firstList;
    final List secondList;
    final ScreenProperties properties;
    final AccessInfoData accessInfo;

    ContentListCallback(ContentView contentView, List list, List list1, ScreenProperties screenproperties, AccessInfoData accessinfodata) {
        owner = contentView;
        firstList = list;
        secondList = list1;
        properties = screenproperties;
        accessInfo = accessinfodata;
        return;
    }

    @Override
    public final void onContentListLoaded(List list, boolean flag, int i) {
        // The delivered list is only cached. firstList fills the lookups by content id and service
        // id, and secondList becomes the carousel.
        EngineState.getInstance().cache.put("onecontentlist", list);
        Common.organizeContentData(firstList, owner.contentDataById, owner.epgByServiceId);
        list = Common.arrangeFavourites(secondList);
        // access$4400 receives false here and true in CarouselListCallback.
        ContentView.access$4400(list, false);
        owner.allContent = list;
        CarouselData carouseldata = new CarouselData(list);
        LayoutInflater layoutinflater = owner.inflater;
        carouseldata.inflater = layoutinflater;
        // The data helper is notified before baseCarousel is replaced, the same order as
        // CarouselListCallback.
        owner.dataHelper.onContentLoaded();
        owner.baseCarousel = carouseldata;
        ContentView.access$3700(owner, carouseldata, properties, accessInfo);
    }
}

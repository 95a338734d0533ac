package com.zalmevex.aptv;

import android.view.LayoutInflater;

import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.data.CarouselData;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.List;

/**
 * Builds the base carousel when the carousel list finishes loading.
 */
final class CarouselListCallback implements ListResultListener {
    final CarouselFragment owner;
    final ScreenProperties properties;

    CarouselListCallback(CarouselFragment contentView, ScreenProperties screenproperties) {
        owner = contentView;
        properties = screenproperties;
    }

    @Override
    public final void onResult(List list) {
        // A null list still notifies the data helper and hands a null carousel to applyContentList.
        CarouselData carouseldata = null;
        if (list != null) {
            // addEpgInfo receives true here and false in ContentListCallback. It runs before
            // favourites are arranged.
            CarouselFragment.addEpgInfo(list, true);
            list = Common.prepareContentList(list);
            owner.allContent = list;
            carouseldata = new CarouselData(list);
            LayoutInflater layoutinflater = owner.inflater;
            carouseldata.inflater = layoutinflater;
        }
        owner.dataHelper.refresh();
        owner.baseCarousel = carouseldata;
        // No accessInfo exists on this path, so null is passed.
        owner.applyContentList(carouseldata, properties, null);
    }
}

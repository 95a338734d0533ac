/*
 * Runnable that moves the channel gallery to the current content's item and selects it. The
 * position comes from the carousel's indexByService map when the map has the current service;
 * otherwise it is the position the runnable was built with. An out-of-range position is reset to
 * 0.
 */
package com.zalmevex.aptv;

import android.util.Log;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.CarouselData;

final class CarouselPositionRunnable implements Runnable {
    final CarouselFragment owner;
    final int position;

    CarouselPositionRunnable(CarouselFragment contentView, int i) {
        owner = contentView;
        position = i;
    }

    @Override
    public final void run() {
        int i = position;
        try {
            // For example, if indexByService maps the current serviceIdName to 7 but the adapter
            // holds 5 items, i becomes 7 here and then 0 below.
            if (((CarouselData) owner.carouselAdapter.content).indexByService.get(owner.currentContent.serviceIdName) != null) {
                i = (Integer) ((CarouselData) owner.carouselAdapter.content).indexByService.get(owner.currentContent.serviceIdName);
            }
            // A position past the end of a shorter list falls back to the first item.
            if (i >= owner.carouselAdapter.getCount()) {
                i = 0;
            }
            if (SessionData.getInstance().debug) {
                Log.e("CarouselData", (new StringBuilder()).append("dervied position for ").append(owner.currentContent.title).append(" = ").append(i).toString());
            }
            // The click and selection listeners are detached during setSelection so the
            // programmatic move does not fire them. selectItem is then called once directly, and
            // the listeners are attached again.
            owner.channelGallery.setOnItemClickListener(null);
            owner.channelGallery.setOnItemSelectedListener(null);
            owner.channelGallery.setSelection(i, true);
            owner.channelGallery.requestFocusFromTouch();
            owner.channelGallery.setOnItemClickListener(owner.itemClickHandler);
            owner.channelGallery.setOnItemSelectedListener(owner.itemSelectedHandler);
            owner.selectItem(null, i);
        } catch (Exception e) {
            if(SessionData.getInstance().debug) {
                Log.e("ContentView", (new StringBuilder()).append("Exception while positioning the selected item ").append(i).toString());
            }
        }
    }
}

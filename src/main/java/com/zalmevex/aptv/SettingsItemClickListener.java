/*
 * Handles a tap on a settings list row. If the row's ViewHolder carries SettingsCarouselData with
 * a gallery index, the owner's gallery moves to that index; the genre selector's background is
 * then cleared.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

import com.symetia.data.SettingsCarouselData;
import com.symetia.data.ViewHolder;

final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsFragment owner;

    SettingsItemClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ViewHolder itemHolder = (ViewHolder) arg1.getTag();
        if (itemHolder != null) {
            SettingsCarouselData data = null;
            // The cast sits in a try because rows may hold other item types. A failed cast leaves
            // data null, so the gallery does not move.
            try {
                data = (SettingsCarouselData) itemHolder.item;
            } catch (Exception e) {
                // not a settings item
            }
            if (data != null && data.galleryIndex != -1) {
                owner.itemGallery.setSelection(data.galleryIndex);

            }
            owner.genreSelector.setBackgroundDrawable(null);
        }
        // showProgress runs on every tap, including rows that have no tag.
        owner.showProgress();
    }
}

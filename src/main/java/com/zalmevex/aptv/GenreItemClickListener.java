/*
 * Serves either the carousel genre popup or the settings genre popup, depending on which
 * constructor ran, and exactly one owner is non-null. A tap hides the popup, moves the gallery to
 * the index stored in the tapped item, and clears the selected background that the selector was
 * given when the popup opened.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

import com.symetia.data.CarouselData;
import com.symetia.data.SettingsCarouselData;

/** A genre in the genre popup: closes it and moves the gallery to that genre's first item. */
final class GenreItemClickListener implements AdapterView.OnItemClickListener {
    final CarouselFragment owner;
    final SettingsFragment settingsOwner;

    GenreItemClickListener(CarouselFragment contentView) {
        owner = contentView;
        settingsOwner = null;
    }

    GenreItemClickListener(SettingsFragment settingsView) {
        owner = null;
        settingsOwner = settingsView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (owner != null) {
            owner.viewListener.hidePopup();
            owner.channelGallery.requestFocusFromTouch();
            // The tapped item carries the gallery index of the genre's first channel, which is not
            // its row position in the popup list.
            owner.channelGallery.setSelection(((CarouselData) parent.getItemAtPosition(position)).position);
            owner.genreSelector.setBackgroundDrawable(null);
        } else {
            settingsOwner.viewListener.hidePopup();
            settingsOwner.itemGallery.setSelection(((SettingsCarouselData) parent.getItemAtPosition(position)).galleryIndex);
            settingsOwner.genreSelector.setBackgroundDrawable(null);
        }
    }
}

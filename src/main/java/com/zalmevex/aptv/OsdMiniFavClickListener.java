package com.zalmevex.aptv;

import android.view.View;

/** The mini OSD's heart: sets or removes the selected channel as a favourite. */
final class OsdMiniFavClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    OsdMiniFavClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.toggleFavourite();
    }
}

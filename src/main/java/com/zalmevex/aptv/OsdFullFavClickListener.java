package com.zalmevex.aptv;

import android.view.View;

/** The OSD's hearts (full and mini): sets or removes the selected channel as a favourite. */
final class OsdFullFavClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    OsdFullFavClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.toggleFavourite();
    }
}

package com.zalmevex.aptv;

import android.view.View;

/** A click on a carousel row view, handled like a gallery item click. */
final class CarouselViewClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    CarouselViewClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.onItemClicked(view, owner.channelGallery.getPositionForView(view));
    }
}

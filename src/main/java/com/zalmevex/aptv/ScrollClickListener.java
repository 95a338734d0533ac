package com.zalmevex.aptv;

import android.view.View;

/** Scrolls the channel gallery to the clicked carousel row. */
final class ScrollClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    ScrollClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.postScrollTo(owner.channelGallery.getPositionForView(view));
    }
}

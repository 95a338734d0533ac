package com.zalmevex.aptv;

import android.view.View;

/** The VOD heading: leaves the VOD list for the channel list. */
final class VodHeadingClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    VodHeadingClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.restoreChannelList();
    }
}

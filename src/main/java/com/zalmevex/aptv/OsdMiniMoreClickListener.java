package com.zalmevex.aptv;

import android.view.View;

/** The mini OSD's more button: shows the full OSD of the selected channel, and hides it again on the next tap. */
final class OsdMiniMoreClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    OsdMiniMoreClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.osdFull.setVisibility(owner.osdFull.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}

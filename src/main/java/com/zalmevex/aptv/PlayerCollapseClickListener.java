/*
 * Hides the carousel screen's mini player control after dropping every pending message with code 3
 * from its overlay handler.
 */
package com.zalmevex.aptv;

import android.view.View;

/** Collapses the mini player control. */
final class PlayerCollapseClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    PlayerCollapseClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.overlayHandler.removeMessages(3);
        owner.playerControlMini.setVisibility(View.GONE);
    }
}

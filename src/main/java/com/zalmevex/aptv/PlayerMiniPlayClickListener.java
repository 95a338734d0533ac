package com.zalmevex.aptv;

import android.view.View;

/** The play button on the mini player control: closes it and plays the selected channel. */
final class PlayerMiniPlayClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    PlayerMiniPlayClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.overlayHandler.removeMessages(3);
        owner.playerControlMini.setVisibility(View.GONE);
        owner.selectAndPlay(null);
    }
}

package com.zalmevex.aptv;

import android.view.View;

/** The play button on the player control: plays the selected channel. */
final class PlayerActionClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    PlayerActionClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.selectAndPlay(null);
    }
}

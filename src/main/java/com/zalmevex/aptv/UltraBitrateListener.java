/*
 * Plays the given items at bandwidth "500" on any change of the button, checked or unchecked.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

import java.util.List;

final class UltraBitrateListener
implements CompoundButton.OnCheckedChangeListener {
    final List items;
    final MoviesFragment screen;

    UltraBitrateListener(MoviesFragment moviesView, List list) {
        this.screen = moviesView;
        this.items = list;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MoviesFragment.playWithBandwidth(this.screen, this.items, "500");
    }
}

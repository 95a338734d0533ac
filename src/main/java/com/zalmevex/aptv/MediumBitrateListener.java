/*
 * A check-state listener for the movies screen that hands its stored list to
 * MoviesFragment.playWithBandwidth with the fixed key; isChecked is never read.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

import java.util.List;

/**
 * Plays at "200" whenever the button changes state, checked or not.
 */
final class MediumBitrateListener
implements CompoundButton.OnCheckedChangeListener {
    /**
     * The list given at construction, passed as-is to playWithBandwidth on each change.
     */
    final List items;
    final MoviesFragment screen;

    MediumBitrateListener(MoviesFragment moviesView, List list) {
        this.screen = moviesView;
        this.items = list;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MoviesFragment.playWithBandwidth(this.screen, this.items, "200");
    }
}

package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards selection changes to MoviesFragment.onItemSelected. Losing the selection entirely needs no handling here.
 */
final class ItemSelectedListener2
implements AdapterView.OnItemSelectedListener {
    final MoviesFragment screen;

    ItemSelectedListener2(MoviesFragment moviesView) {
        this.screen = moviesView;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        MoviesFragment.onItemSelected(this.screen, view, position);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}

package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards selection changes to MoviesView. Losing the selection entirely needs no handling here.
 */
final class ItemSelectedListener2
implements AdapterView.OnItemSelectedListener {
    final MoviesView screen;

    ItemSelectedListener2(MoviesView moviesView) {
        this.screen = moviesView;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        MoviesView.onItemSelected(this.screen, view, position);
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}

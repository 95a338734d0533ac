package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list taps to MoviesFragment.highlightItem with the tapped view and its position.
 */
final class ItemClickListener2
implements AdapterView.OnItemClickListener {
    final MoviesFragment screen;

    ItemClickListener2(MoviesFragment moviesView) {
        this.screen = moviesView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MoviesFragment.highlightItem(this.screen, view, position);
    }
}

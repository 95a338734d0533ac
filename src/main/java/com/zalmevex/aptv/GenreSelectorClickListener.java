package com.zalmevex.aptv;

import android.view.View;

/** Opens the genre popup of the carousel, or the genre filter popup of the movies tab. */
final class GenreSelectorClickListener implements View.OnClickListener {
    final CarouselFragment owner;
    final MoviesFragment moviesOwner;

    GenreSelectorClickListener(CarouselFragment contentView) {
        owner = contentView;
        moviesOwner = null;
    }

    GenreSelectorClickListener(MoviesFragment moviesView) {
        owner = null;
        moviesOwner = moviesView;
    }

    @Override
    public final void onClick(View view) {
        view.setBackgroundResource(R.drawable.categorylist_selected_bg_image);
        if (owner != null) {
            owner.showGenrePopup();
        } else {
            MoviesFragment.showGenreFilterPopup(moviesOwner);
        }
    }
}

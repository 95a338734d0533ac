package com.zalmevex.aptv;

import android.widget.CompoundButton;

/**
 * Reloads the movie list whenever the toggle flips, always starting again from a cleared list and
 * reset paging.
 */
final class ModeToggleListener
implements CompoundButton.OnCheckedChangeListener {
    final MoviesView screen;

    ModeToggleListener(MoviesView screen) {
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.screen.moreResultsAvailable = false;
            MoviesView.resetPaging(this.screen);
            MoviesView.clearMovieList(this.screen);
            // Checked: fetch with no genre or language, passing "1" as the last argument.
            this.screen.fetchBasicResults(null, null, this.screen.pageNumber, "1");
        } else {
            this.screen.moreResultsAvailable = false;
            MoviesView.resetPaging(this.screen);
            MoviesView.clearMovieList(this.screen);
            this.screen.fetchBasicResults(this.screen.selectedGenre, this.screen.selectedLanguage, this.screen.pageNumber, null);
        }
    }
}

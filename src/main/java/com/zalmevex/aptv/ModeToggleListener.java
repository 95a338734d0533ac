/*
 * Fetches the movie list again, with paging and search mode reset, whenever the mode button
 * toggles. Checked fetches with no genre or language and the flag "1"; unchecked restores the
 * selected genre and language with no flag.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

final class ModeToggleListener
implements CompoundButton.OnCheckedChangeListener {
    final MoviesFragment screen;

    ModeToggleListener(MoviesFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Both branches clear moreResultsAvailable and reset paging and search before fetching, so
        // the pageNumber passed reflects the reset.
        if (isChecked) {
            this.screen.moreResultsAvailable = false;
            MoviesFragment.resetPaging(this.screen);
            MoviesFragment.leaveSearchMode(this.screen);
            this.screen.fetchBasicResults(null, null, this.screen.pageNumber, "1");
        } else {
            this.screen.moreResultsAvailable = false;
            MoviesFragment.resetPaging(this.screen);
            MoviesFragment.leaveSearchMode(this.screen);
            this.screen.fetchBasicResults(this.screen.selectedGenre, this.screen.selectedLanguage, this.screen.pageNumber, null);
        }
    }
}

/*
 * Applies a genre choice: the changed button's text becomes selectedGenre, and the list is fetched
 * again with paging and search mode reset, using the current genre and language.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

final class GenreFilterListener implements CompoundButton.OnCheckedChangeListener {
    final MoviesFragment screen;

    GenreFilterListener(MoviesFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // This runs on every change, whether the button became checked or unchecked.
        this.screen.selectedGenre = "" + compoundButton.getText();
        this.screen.showProgress();
        this.screen.moreResultsAvailable = false;
        MoviesFragment.resetPaging(this.screen);
        MoviesFragment.leaveSearchMode(this.screen);
        // The listener is detached while the box is unchecked, so subscribedCheckListener does not
        // see this change, and is then attached again.
        this.screen.subscribedOnlyCheckBox.setOnCheckedChangeListener(null);
        this.screen.subscribedOnlyCheckBox.setChecked(false);
        this.screen.subscribedOnlyCheckBox.setOnCheckedChangeListener(this.screen.subscribedCheckListener);
        this.screen.fetchBasicResults(this.screen.selectedGenre, this.screen.selectedLanguage, this.screen.pageNumber, null);
    }
}

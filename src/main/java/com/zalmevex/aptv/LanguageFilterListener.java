/*
 * Applies a language choice by storing the changed button's text as selectedLanguage and fetching
 * the list again with paging and search mode reset.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

final class LanguageFilterListener implements CompoundButton.OnCheckedChangeListener {
    final MoviesFragment screen;

    LanguageFilterListener(MoviesFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // This runs for both checked and unchecked changes, since isChecked is never read.
        this.screen.selectedLanguage = "" + compoundButton.getText();
        this.screen.showProgress();
        this.screen.moreResultsAvailable = false;
        MoviesFragment.resetPaging(this.screen);
        MoviesFragment.leaveSearchMode(this.screen);
        // Unchecking the subscribed-only box with its listener removed keeps
        // subscribedCheckListener from reacting; the listener is restored straight after.
        this.screen.subscribedOnlyCheckBox.setOnCheckedChangeListener(null);
        this.screen.subscribedOnlyCheckBox.setChecked(false);
        this.screen.subscribedOnlyCheckBox.setOnCheckedChangeListener(this.screen.subscribedCheckListener);
        this.screen.fetchBasicResults(this.screen.selectedGenre, this.screen.selectedLanguage, this.screen.pageNumber, null);
    }
}

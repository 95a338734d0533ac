package com.zalmevex.aptv;

import android.view.View;

/** Opens the language filter popup of the movies tab. */
final class LanguageSelectorClickListener implements View.OnClickListener
{
    private final MoviesFragment owner;

    LanguageSelectorClickListener(MoviesFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        MoviesFragment.showLanguageFilterPopup(owner);
    }
}

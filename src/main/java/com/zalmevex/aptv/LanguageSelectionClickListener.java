/*
 * Forwards every click to the owning carousel screen's showLanguagePopup; the clicked view plays
 * no part.
 */
package com.zalmevex.aptv;

import android.view.View;

/** Opens the language filter popup. */
final class LanguageSelectionClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    LanguageSelectionClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.showLanguagePopup();
    }
}

/*
 * Opens the genre popup for the owner by delegating to SettingsFragment.showGenrePopup. The
 * listener keeps no state apart from the owner.
 */
package com.zalmevex.aptv;

import android.view.View;

final class SettingsRefreshClickListener implements View.OnClickListener {
    final SettingsFragment owner;

    SettingsRefreshClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        SettingsFragment.showGenrePopup(owner);
    }
}

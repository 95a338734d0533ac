/*
 * Passes each change of a compound button's checked state straight to the owner's refreshList, so
 * refreshList receives the new state every time it changes.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsFragment owner;

    ToggleListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        owner.refreshList(isChecked);
    }

}

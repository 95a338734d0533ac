/*
 * Passes the view of each spinner selection to SettingsFragment.selectItem for the owner. Position
 * and id are ignored, and clearing the selection does nothing.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final SettingsFragment owner;

    SpinnerSelectionListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        SettingsFragment.selectItem(owner, arg1);
    }

    public void onNothingSelected(AdapterView<?> arg0) {

    }
}

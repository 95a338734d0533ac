/*
 * Handles the all-languages checkbox. It first stores that checkbox's own setting under its label,
 * then gives the same checked state to every language checkbox that SettingsListCallback collected
 * in the owner's selectedItems list.
 */
package com.zalmevex.aptv;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.utils.Common;

import java.util.Iterator;
import java.util.List;

final class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsListCallback parent;

    CheckAllListener(SettingsListCallback parent) {
        this.parent = parent;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null)
            Common.putLanguageSetting((String) buttonView.getText(), isChecked);

        List selectedItems = parent.owner.selectedItems;
        // When a child's state really changes, setChecked fires that child's own listener, which
        // stores the setting for that language. A child already in the target state fires nothing.
        Iterator iter = selectedItems.iterator();
        while (iter.hasNext()) {
            ((CheckBox) iter.next()).setChecked(isChecked);
        }
    }
}

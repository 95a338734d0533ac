/*
 * Saves a language checkbox's checked state through Common.putLanguageSetting, keyed by the
 * checkbox's visible text. The key is the language name itself.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

import com.symetia.utils.Common;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsListCallback parent;

    ItemCheckListener(SettingsListCallback parent) {
        this.parent = parent;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null)
            Common.putLanguageSetting((String) buttonView.getText(), isChecked);
    }
}

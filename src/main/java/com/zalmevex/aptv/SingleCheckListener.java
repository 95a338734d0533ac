/*
 * Saves the device-language checkbox's checked state under its label through
 * Common.putLanguageSetting. SettingsListCallback attaches it only to that box, and it stores
 * exactly as ItemCheckListener does.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

import com.symetia.utils.Common;

final class SingleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsListCallback parent;

    SingleCheckListener(SettingsListCallback parent) {
        this.parent = parent;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView != null)
            Common.putLanguageSetting((String) buttonView.getText(), isChecked);
    }
}

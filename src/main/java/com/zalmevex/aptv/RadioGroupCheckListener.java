/*
 * Saves the bandwidth choice from a radio group. When a button becomes checked, its label is
 * logged and passed to Common.setBandwidthStatus, so the stored value is the label text itself.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.symetia.utils.Common;

final class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsFragment owner;

    RadioGroupCheckListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        final RadioButton radiobutton = (RadioButton) group.findViewById(checkedId);
        if (radiobutton.isChecked()) {
            Log.i("RadioButton", radiobutton.getText().toString());
            Common.setBandwidthStatus(radiobutton.getText().toString());
        }
    }
}

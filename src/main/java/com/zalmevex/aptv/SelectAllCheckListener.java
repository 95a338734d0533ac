package com.zalmevex.aptv;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.utils.Common;

import java.util.List;

/**
 * Keeps the all-languages checkbox in step with the individual language boxes.
 */
final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContentView owner;

    SelectAllCheckListener(ContentView contentView) {
        owner = contentView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        try {
            // Unchecking any box, including the all-languages one, first passes allLanguagesLabel
            // with false to access$3900.
            if(!flag) {
                ContentView.access$3900(owner, Common.allLanguagesLabel, flag);
            }
            String tag = (String) compoundbutton.getTag();
            // For an individual box, access$3900 runs only when every other individual box now has
            // the same state. The all-languages box goes to access$4300 instead.
            if(tag == null || !tag.equalsIgnoreCase(Common.allLanguagesLabel)) {
                boolean flag1 = true;
                for (CheckBox box : (List<CheckBox>) owner.languageCheckBoxes) {
                    // A box with a null tag throws here, and the exception is silently ignored.
                    if (!((String) box.getTag()).equalsIgnoreCase(Common.allLanguagesLabel) && box.isChecked() != flag) {
                        flag1 = false;
                        break;
                    }
                }
                if(flag1) {
                    ContentView.access$3900(owner, Common.allLanguagesLabel, flag);
                }
            } else {
                ContentView.access$4300(owner, flag);
            }

        } catch(Exception e) {
        }
    }
}

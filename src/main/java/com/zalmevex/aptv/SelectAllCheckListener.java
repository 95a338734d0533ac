package com.zalmevex.aptv;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.symetia.utils.Common;

import java.util.List;

/**
 * Keeps the all-languages checkbox in step with the individual language boxes.
 */
final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CarouselFragment owner;

    SelectAllCheckListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        try {
            // Unchecking any box, including the all-languages one, first passes allLanguagesLabel
            // with false to setLanguageChecked.
            if(!flag) {
                owner.setLanguageChecked(Common.allLanguagesLabel, flag);
            }
            String tag = (String) compoundbutton.getTag();
            // For an individual box, setLanguageChecked runs only when every other individual box now has
            // the same state. The all-languages box goes to setAllChannelsChecked instead.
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
                    owner.setLanguageChecked(Common.allLanguagesLabel, flag);
                }
            } else {
                owner.setAllChannelsChecked(flag);
            }

        } catch(Exception e) {
        }
    }
}

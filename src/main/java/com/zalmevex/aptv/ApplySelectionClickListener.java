/*
 * Click handler for applying the language filter. It rebuilds owner.selectedLanguages from the
 * checked boxes and rejects an empty choice with a toast. Otherwise it applies the subscription
 * list, stores the screen's settings as a ScreenProperties under owner.propertiesKey, and
 * refreshes the view.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.List;

final class ApplySelectionClickListener implements View.OnClickListener {
    final CarouselFragment owner;

    ApplySelectionClickListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onClick(View view) {
        owner.selectedLanguages = new ArrayList();
        if(owner.languageCheckBoxes.size() != 0) {
            owner.selectedLanguages.clear();
        }
        // Labels are collected in box order, so selectedLanguages follows the order of
        // languageCheckBoxes; for example, with boxes A, B and C where A and C are checked, it
        // becomes [A, C].
        for (CheckBox box : (List<CheckBox>) owner.languageCheckBoxes) {
            if (box.isChecked()) {
                owner.selectedLanguages.add((String) box.getText());
            }
        }

        // With nothing checked, nothing is applied or stored, but selectedLanguages has already
        // been replaced by the empty list.
        if(owner.selectedLanguages.size() == 0) {
            Toast.makeText(owner.context, "Invalid Selection", Toast.LENGTH_LONG).show();
        } else {
            owner.applySubscriptionList(owner.selectedLanguages, owner.subscribedCheckBox.isChecked());
            owner.languageSelection.setBackgroundDrawable(null);
            // This ScreenProperties holds the selected and playing service ids, service type,
            // bandwidth, price category, name, languages and the subscribed-only flag. It is
            // handed to Common under propertiesKey before refreshView runs.
            ScreenProperties screenproperties = new ScreenProperties();
            screenproperties.setSelectedServiceId(owner.currentServiceId);
            screenproperties.setServiceId(owner.playingServiceId);
            screenproperties.setServiceTypeId(owner.serviceTypeId);
            screenproperties.setBandwidth(owner.accessBandwidth);
            screenproperties.setPriceCategory(owner.priceCategory);
            screenproperties.setServiceName(owner.serviceName);
            screenproperties.setSelectedLanguages(owner.selectedLanguages);
            screenproperties.setSubscribedOnly(owner.subscribedCheckBox.isChecked());
            Common.putScreenProperties(owner.propertiesKey, screenproperties);
            owner.refreshView();
        }
    }
}

package com.zalmevex.aptv;

import android.widget.CompoundButton;

/** "Show only my subscribed channels": filters the carousel and saves the choice. */
final class SubscribedCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CarouselFragment owner;

    SubscribedCheckedListener(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        owner.applySubscriptionList(owner.getSelectedLanguages(), isChecked);
        owner.saveProperties();
    }
}

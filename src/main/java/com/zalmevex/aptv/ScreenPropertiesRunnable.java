/*
 * Applies saved screen properties to CarouselFragment, copying the selected languages and
 * restoring the subscribed-only checkbox state.
 */
package com.zalmevex.aptv;

import com.symetia.data.ScreenProperties;

final class ScreenPropertiesRunnable implements Runnable {
    final CarouselFragment owner;
    final ScreenProperties properties;

    ScreenPropertiesRunnable(CarouselFragment contentView, ScreenProperties screenProperties)
    {
        super();
        owner = contentView;
        properties = screenProperties;
    }

    @Override
    public final void run()
    {
        this.owner.selectedLanguages = this.properties.getSelectedLanguages();
        // The listener is attached before setChecked, so restoring the saved value fires
        // subscribedCheckedListener whenever the checked state changes.
        this.owner.subscribedCheckBox.setOnCheckedChangeListener(this.owner.subscribedCheckedListener);
        this.owner.subscribedCheckBox.setChecked(this.properties.isSubscribedOnly());
    }
}

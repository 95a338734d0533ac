package com.zalmevex.aptv;

import android.widget.CompoundButton;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.utils.Common;

import java.util.List;

/**
 * Automatic quality choice. It picks "50" when the network type is 0 and "200" otherwise, using
 * the same playAtBandwidth call as the fixed-quality boxes.
 */
final class AutoQualityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CarouselFragment owner;
    final List checkedList;

    AutoQualityCheckListener(CarouselFragment contentView, List list)
    {
        super();
        owner = contentView;
        checkedList = list;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // isChecked is not read, so unchecking logs and applies the same choice as checking.
        Common.setBandwidthStatus("Always select automatically");
        if (EngineUtils.getNetworkType(this.owner.context) == 0) {
            this.owner.playAtBandwidth(this.checkedList, "50");
        } else {
            this.owner.playAtBandwidth(this.checkedList, "200");
        }
    }
}

package com.zalmevex.aptv;

import android.widget.CompoundButton;

import com.symetia.utils.Common;

import java.util.List;

/**
 * Automatic quality choice. It picks "50" when the network type is 0 and "200" otherwise, using
 * the same access$4100 call as the fixed-quality boxes.
 */
final class AutoQualityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContentView owner;
    final List checkedList;

    AutoQualityCheckListener(ContentView contentView, List list)
    {
        super();
        owner = contentView;
        checkedList = list;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // isChecked is not read, so unchecking logs and applies the same choice as checking.
        Common.logEvent("Always select automatically");
        if (com.ellavik.android.engine.utils.EngineUtils.getNetworkType(this.owner.context) == 0) {
            ContentView.access$4100(this.owner, this.checkedList, "50");
        } else {
            ContentView.access$4100(this.owner, this.checkedList, "200");
        }
    }
}

/*
 * Check listener for the fixed "50" quality box; it hands the shared list and bandwidth "50" to
 * CarouselFragment.playAtBandwidth.
 */
package com.zalmevex.aptv;

import android.widget.CompoundButton;

import java.util.List;

final class Quality50CheckListener implements CompoundButton.OnCheckedChangeListener
{
    final CarouselFragment owner;
    final List checkedList;
    Quality50CheckListener(CarouselFragment contentView, List list)
    {
        super();
        owner = contentView;
        checkedList = list;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        // isChecked is not read, so unchecking the box also calls playAtBandwidth.
        owner.playAtBandwidth(checkedList, "50");
    }
}

package com.zalmevex.aptv;

import android.widget.CompoundButton;

import java.util.List;

/**
 * Applies quality "200" whenever the box changes, checked or unchecked. The list is passed through
 * unchanged.
 */
final class Quality200CheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContentView owner;
    final List checkedList;

    Quality200CheckListener(ContentView contentView, List list)
    {
        super();
        owner = contentView;
        checkedList = list;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        ContentView.access$4100(owner, checkedList, "200");
    }
}

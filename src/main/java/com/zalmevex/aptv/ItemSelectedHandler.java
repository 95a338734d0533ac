package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

/** Shows the OSD and EPG of the channel the gallery selects. */
final class ItemSelectedHandler implements AdapterView.OnItemSelectedListener {
    final CarouselFragment owner;

    ItemSelectedHandler(CarouselFragment contentView) {
        owner = contentView;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        owner.selectItem(view, position);
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}

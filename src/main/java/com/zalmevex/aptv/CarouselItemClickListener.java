/*
 * Handles clicks on carousel items. When the clicked view carries an ItemTag whose item is a
 * CarouselData within the adapter's range, the channel gallery takes focus, moves to that item's
 * position and the genre selector background is cleared. After that, in every case, the click is
 * passed to onItemClicked.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.AdapterView;

import com.symetia.data.BaseData;
import com.symetia.data.CarouselData;
import com.symetia.data.ItemTag;

final class CarouselItemClickListener implements AdapterView.OnItemClickListener {
    final CarouselFragment owner;

    CarouselItemClickListener(CarouselFragment contentView)
    {
        super();
        owner = contentView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ItemTag tag = ((ItemTag) view.getTag());
        if (tag != null) {
            BaseData itemData = tag.item;
            CarouselData data = null;
            try {
                // An item that is not a CarouselData fails this cast and leaves data null, which
                // skips the gallery update but not onItemClicked.
                data = ((CarouselData) itemData);
            } catch (Exception e) {
            }
            if ((data != null) && (this.owner.carouselAdapter.getItems() != null) && (this.owner.carouselAdapter.getItems().size() > data.position)) {
                if ((data != null) && (data.position != -1)) {
                    this.owner.channelGallery.requestFocusFromTouch();
                    this.owner.channelGallery.setSelection(data.position);
                }
                this.owner.genreSelector.setBackgroundDrawable(null);
            }
        }
        this.owner.onItemClicked(view, position);
    }
}

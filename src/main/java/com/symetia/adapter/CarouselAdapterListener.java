package com.symetia.adapter;

/** Told by GalleryAdapter when the last carousel item is shown, to load the next page. */
public interface CarouselAdapterListener {

	void onLoadMore();
}

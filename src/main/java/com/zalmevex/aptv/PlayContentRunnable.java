/*
 * Shows the host's carousel built from the host's free items and from screen properties naming one
 * item's service, price category and name. When moreVideos is "1", the cached onecontentlist and
 * an AccessInfoData with the service id and type are passed as well. Otherwise both of these are
 * passed as null.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;
import com.symetia.data.ScreenProperties;

import java.util.List;

/**
 * Play a content
 */
final class PlayContentRunnable implements Runnable {
	final CarouselData carousel;
	final IplFragment host;

	PlayContentRunnable(IplFragment surfaceView, CarouselData carouselData) {
		this.host = surfaceView;
		this.carousel = carouselData;


	}

	@Override
	public void run() {
		List activeList = (List) SessionData.getInstance().cache.get("onecontentlist");
		List iplItemList = this.host.freeItems;
		ScreenProperties prop = new ScreenProperties();
		prop.setServiceId(this.carousel.serviceIdName);
		prop.setSelectedServiceId(this.carousel.serviceIdName);
		prop.setPriceCategory(this.carousel.priceCategory);
		prop.setServiceName(this.carousel.serviceName);
		if (this.carousel.moreVideos != null && this.carousel.moreVideos.equalsIgnoreCase("1")) {
			AccessInfoData accessInfo = new AccessInfoData();
			accessInfo.serviceId = this.carousel.serviceIdName;
			// The empty-string prefix turns the service type id into a String.
			accessInfo.serviceTypeId = "" + this.carousel.serviceTypeId;
			this.host.showCarousel(iplItemList, activeList, -1, prop, accessInfo);
		} else {
			this.host.showCarousel(iplItemList, null, -1, prop, null);
		}
	}
}

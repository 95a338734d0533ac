/*
 * Decides what a tap on a carousel item or the subscribe button does. The item comes from the
 * view's ViewHolder tag, or from the host's featured item for the subscribe button, and becomes
 * the host's selected item. A subscribed or free item either fetches its access URLs, which
 * AccessUrlCallback2 then plays, or requests service details when moreVideos is "1". Any other
 * item requests service details. When the approach string is "wifi" and the network type is 2, it
 * calls disableWifi first.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.ellavik.android.engine.data.session.SessionData;
import com.symetia.data.CarouselData;
import com.symetia.data.ViewHolder;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkSwitcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Click listener for carousel items and the subscribe button
 */
final class CarouselClickListener implements View.OnClickListener {

	final IplFragment host;

	CarouselClickListener(IplFragment surfaceView) {
		this.host = surfaceView;
	}

	@Override
	public void onClick(View v) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		CarouselData carouselData = null;
		if (viewHolder != null) {
			if ((CarouselData) viewHolder.item != null) {
				carouselData = (CarouselData) viewHolder.item;
			}
		}
		// The subscribe button replaces any item taken from the tag.
		if (v.getId() == R.id.ipl_subscribe) {
			carouselData = this.host.featuredItem;
		}

		if (carouselData != null) {

			if (carouselData != null) {
				this.host.selectedItem = carouselData;
			}
			boolean isSubscribed = false;
			// A service counts as subscribed when the cached subscribedServices map holds a
			// non-null value under its service id.
			HashMap subistcibeMap = (HashMap) SessionData.getInstance().cache.get("subscribedServices");
			if (subistcibeMap != null) {
				String key = (String) subistcibeMap.get(carouselData.serviceIdName);
				if (key != null) {
					isSubscribed = true;
				}
			}

			if (isSubscribed || carouselData.free) {
				// moreVideos must be non-null here, since equalsIgnoreCase is called on it.
				if (!carouselData.moreVideos.equalsIgnoreCase("1")) {
					final List accessUrls = new ArrayList();
					this.host.hideProgress();
					this.host.dataHelper.fetchAccessUrls(carouselData.serviceIdName,
							new AccessUrlCallback2(this, carouselData, accessUrls));
				} else {
					this.host.requestServiceDetails(carouselData);
				}
			} else {
				if (isSubscribed) {
					this.host.requestServiceDetails(carouselData);
				} else {
					if (carouselData.free) {
						this.host.requestServiceDetails(carouselData);
					} else {
						this.host.hideProgress();
						if (this.host.context.getString(R.string.approach).equalsIgnoreCase("wifi")) {
							if (Common.getNetworkType(this.host.context) == 2) {
								// Set before disableWifi; NetworkCheckCallback then requests the
								// service details.
								this.host.accountPending = true;
								NetworkSwitcher networkSwitcher = new NetworkSwitcher(this.host.context);
								networkSwitcher.disableWifi(new NetworkCheckCallback(this, carouselData));

							} else {
								this.host.requestServiceDetails(carouselData);
							}
						} else {
							this.host.requestServiceDetails(carouselData);
						}
					}

				}
			}
		}
	}
}

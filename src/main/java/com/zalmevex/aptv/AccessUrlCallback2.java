/*
 * Turns the rows of an access-URL lookup into play entries for one carousel item, then starts
 * playback or reports that nothing can be played. Each row is a HashMap read by key. Its URL,
 * access type and bandwidth are joined with the service fields copied from the carousel item. The
 * host fragment plays the gathered list with a string picked by network type; with no entries it
 * shows a toast and dismisses progress.
 */
package com.zalmevex.aptv;

import android.widget.Toast;

import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.data.AccessInfoData;
import com.symetia.data.CarouselData;

import java.util.HashMap;
import java.util.List;

/**
 * Anonymous implementation of <code>AccessUrlListener</code> Build a list of
 * Access urls
 */
final class AccessUrlCallback2 implements ListResultListener {

	final CarouselClickListener parent;
	final CarouselData carousel;
	/**
	 * Filled only by onResult; the shown caller passes a new empty list for each click.
	 */
	final List accessList;

	AccessUrlCallback2(CarouselClickListener parent, CarouselData carousel, List list) {
		this.parent = parent;
		this.carousel = carousel;
		this.accessList = list;
	}

	@Override
	public void onResult(List accessInfo) {
		if (accessInfo != null) {
			for (int index = 0; index < accessInfo.size(); index++) {
				final AccessInfoData data = new AccessInfoData();
				data.serviceId = this.carousel.serviceIdName;
				data.contentId = this.carousel.contentId;

				data.serviceName = this.carousel.serviceName;
				data.serviceTypeId = this.carousel.serviceTypeId;
				data.priceCategory = this.carousel.priceCategory;

				data.accessType = (String) ((HashMap) accessInfo.get(index)).get("ACCESS_TYPE_ID");
				data.accessUrl = (String) ((HashMap) accessInfo.get(index)).get("ACCESS_SERVICEURL");
				data.accessBandwidth = (String) ((HashMap) accessInfo.get(index))
						.get("BANDWIDTHREQUIREMENT");
				// Rows without ACCESS_SERVICEURL are skipped, so a null result or one with no URLs
				// reaches the toast branch below.
				if (data.accessUrl != null) {

					this.accessList.add(data);
				}
			}
		}

		if (this.accessList.size() > 0) {
			// Only types 0, 1 and 2 call playService; any other value leaves the switch without a
			// call.
			switch (EngineUtils
					.getNetworkType(this.parent.host.context)) {
				case 0: {
					this.parent.host.playService(this.accessList, "50",
							this.carousel.secondFlag);
					break;
				}
				case 1: {
					this.parent.host.playService(this.accessList, "200",
							this.carousel.secondFlag);
					break;
				}
				case 2: {
					this.parent.host.playService(this.accessList, "500",
							this.carousel.secondFlag);
					break;
				}
			}
		} else {
			Toast
					.makeText(this.parent.host.context, " No url to play", Toast.LENGTH_LONG)
					.show();
			this.parent.host.dismissProgress();
		}
	}
}

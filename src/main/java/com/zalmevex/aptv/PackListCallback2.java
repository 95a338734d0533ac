/*
 * Shows a popup listing the packs that offer a carousel item's service. The result is wrapped in
 * PackData and rendered row by row through a PackAdapter into the popup's pack list. Each row gets
 * the host's primary click listener. Progress is dismissed on every path, and the popup appears
 * only when PackData has items.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.adapter.PackAdapter;
import com.symetia.data.CarouselData;
import com.symetia.data.PackData;

import java.util.List;

/**
 * Anonymous implementation of <code>PackListener</code>
 */
final class PackListCallback2 implements ListResultListener {

	final IplFragment host;
	final CarouselData carousel;

	PackListCallback2(IplFragment host, CarouselData carouselData) {
		this.host = host;
		this.carousel = carouselData;
	}

	/**
	 * Shows the packs that offer the service.
	 */
	@Override
	public void onResult(List resultMap) {
		if (resultMap != null) {
			PackData packData = new PackData(resultMap, this.host.dataHelper, this.host.secondaryClickListener);
			View packlist = this.host.inflater.inflate(R.layout.subscriptionlist, null);
			((TextView) packlist.findViewById(R.id.servicename)).setText(this.carousel.serviceName + " is available with the following packs:");
			LinearLayout ll = (LinearLayout) packlist.findViewById(R.id.packlist);
			PackAdapter adaptor = new PackAdapter(this.host.context);
			packData.inflater = this.host.inflater;
			adaptor.setData(packData);
			if (packData.items != null) {
				View view = null;
				for (int i = 0; i < packData.items.size(); i++) {
					// Rows come straight from the adapter with no recycled view or parent, one new
					// view per item.
					view = adaptor.getView(i, null, null);
					view.setOnClickListener(this.host.primaryClickListener);
					ll.addView(view);
				}
				this.host.dismissProgress();
				this.host.showPopup(packlist, null);
			} else {
				this.host.dismissProgress();
			}
		} else {
			this.host.dismissProgress();
		}
	}
}

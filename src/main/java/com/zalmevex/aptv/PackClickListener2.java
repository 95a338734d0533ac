/*
 * Starts a subscription for the pack in the tapped view's ViewHolder tag, passing its service id,
 * content id and pack name. With the "wifi" approach and network type 2, it marks an account as
 * pending and calls disableWifi, and SubscribeCallback carries on. Otherwise it subscribes
 * directly. Exceptions, such as a missing tag, are printed and swallowed.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.data.PackData;
import com.symetia.data.ViewHolder;
import com.symetia.utils.Common;
import com.symetia.utils.NetworkSwitcher;

/**
 * Subscribes to the pack attached to the clicked view.
 */
final class PackClickListener2 implements View.OnClickListener {

	final IplFragment host;

	PackClickListener2(IplFragment parentView) {
		this.host = parentView;
	}


	@Override
	public void onClick(View v) {
		try {
			this.host.showProgress();
			ViewHolder holder = (ViewHolder) v.getTag();
			PackData pack = (PackData) holder.item;
			if (pack != null) {
				String serviceId = pack.serviceId;
				String contentId = pack.contentId;
				// The pack name is what gets passed as the price category.
				String prizeCategory = pack.packName;
				this.host.hideProgress();
				if (this.host.context.getString(R.string.approach).equalsIgnoreCase("wifi")) {
					if (Common.getNetworkType(this.host.context) == 2) {
						this.host.accountPending = true;
						NetworkSwitcher networkSwitcher = new NetworkSwitcher(this.host.context);
						networkSwitcher.disableWifi(new SubscribeCallback(this.host, serviceId, contentId, "",
								prizeCategory));
					} else {
						this.host.subscribe(serviceId, contentId, prizeCategory);
					}
				} else {
					this.host.subscribe(serviceId, contentId, prizeCategory);
				}
			} else {
				this.host.hideProgress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

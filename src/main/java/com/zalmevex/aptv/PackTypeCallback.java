/*
 * Collects the distinct service type ids from a service-type result, then fetches the pack's
 * services and hands them with those ids to PackTypeCallback's successor, PackDetailsCallback2.
 * That callback fills the container and shows the view as a popup. Duplicates are found by a
 * case-insensitive scan of the ids gathered so far, so first-seen order is kept. Example: ids "1",
 * "4", "1" give ["1", "4"].
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.LinearLayout;

import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.data.PackData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * Implementation of pack-type callback
 */
final class PackTypeCallback implements ListResultListener {
	final IplFragment host;
	final PackData pack;
	final LinearLayout container;
	final View view;

	PackTypeCallback(IplFragment host, PackData pack, LinearLayout container, View view) {
		this.host = host;
		this.pack = pack;
		this.container = container;
		this.view = view;
	}

	@Override
	public void onResult(final List resultMap) {
		// A null or empty result ends the chain, so no popup is shown.
		if ((resultMap != null) && (resultMap.size() != 0)) {
			boolean itPresent = false;
			final List servName = new ArrayList();
			for (int ploop = 0; ploop < resultMap.size(); ploop++) {
				itPresent = false;
				for (int sloop = 0; sloop < servName.size(); sloop++) {
					if (((String) servName.get(sloop))
							.equalsIgnoreCase((String) ((HashMap) resultMap.get(ploop))
									.get("SERVICE_TYPE_ID"))) {
						itPresent = true;
						break;
					}
				}
				if (!itPresent) {
					servName
							.add(((HashMap) resultMap.get(ploop))
									.get("SERVICE_TYPE_ID"));
				}
			}
			this.host.dataHelper.fetchPackServices(this.pack.serviceId, new PackDetailsCallback2(this, servName));
		}
	}
}

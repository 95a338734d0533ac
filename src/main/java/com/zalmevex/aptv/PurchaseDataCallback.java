/*
 * The details map is shared with the settings fragment. Each result adds or replaces one entry
 * keyed by the pack's item id, and then the whole map is re-cached before the detail view is
 * drawn.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.data.SettingsCarouselData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Keeps a pack's PURCHASE_DATA rows in the "preparecontentScreen" cache, then shows the pack's options from it. */
final class PurchaseDataCallback implements ListResultListener {
	final SettingsFragment owner;
	final HashMap details;
	final SettingsCarouselData data;

	PurchaseDataCallback(SettingsFragment owner, HashMap details, SettingsCarouselData data) {
		this.owner = owner;
		this.details = details;
		this.data = data;
	}

	@Override
	public void onResult(List rows) {
		// A null result is stored as an empty list, so readers of the cache find a list for this
		// item.
		details.put(data.itemId, rows == null ? new ArrayList() : rows);
		SessionData.getInstance().cache.put("preparecontentScreen", details);
		owner.showPackageDetails(data);
	}
}

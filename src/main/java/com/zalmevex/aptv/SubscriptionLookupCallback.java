/*
 * Reads the selected pack's terms-of-use text from PURCHASE_DATA, matched on
 * PURCHASE_ITEM_REFERENCE_ID, and stores it as the pack's description before showing the pack's
 * details. Only the first matching row is used. With no rows, any description the data already
 * held is kept and still shown.
 */
package com.zalmevex.aptv;

import com.ellavik.android.engine.data.fragment.PurchaseData;
import com.symetia.data.SettingsCarouselData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Looks up the selected pack's description (its PURCHASE_DATA terms), shows it, then shows the pack's options. */
final class SubscriptionLookupCallback implements Runnable {
	final SettingsFragment owner;
	final SettingsCarouselData data;

	SubscriptionLookupCallback(SettingsFragment owner, SettingsCarouselData data, HashMap details) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		List columns = new ArrayList();
		columns.add("TOU_TERMSOFUSETEXT");
		List rows = owner.dataHelper.query("PURCHASE_DATA", "PURCHASE_ITEM_REFERENCE_ID", data.itemId, columns);
		if (rows != null && rows.size() > 0) {
			data.description = ((PurchaseData) rows.get(0)).termsOfUse;
		}
		// When neither the lookup nor the data has a description, the text view keeps whatever it
		// showed before.
		if (data.description != null)
			owner.packDescText.setText(data.description);
		owner.packMoreImage.setTag(data);
		owner.showPackageDetails(data);
	}
}

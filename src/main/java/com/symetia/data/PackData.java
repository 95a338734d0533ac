/*
 * Holds either one pack's fields or, through the list constructor, a container of PackData built
 * from row maps, one per row in order, which keeps the click listener the rows share.
 */
package com.symetia.data;

import android.view.LayoutInflater;
import android.view.View;

import com.ellavik.android.engine.helper.data.DataHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The packs that offer a service, built from the pack rows, and one pack's fields. */
public class PackData extends BaseContent {
	public List items;
	public LayoutInflater inflater;
	public View.OnClickListener clickListener;
	public String serviceId;
	public String contentId;
	public String packName;
	public String description;
	public String liveChannelCount;
	public String videoChannelCount;

	public PackData() {
	}

	public PackData(List rows, DataHelper dataHelper, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		items = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			HashMap row = (HashMap) rows.get(i);
			PackData pack = new PackData();
			// The purchase item id is stored as serviceId and the purchase data id as contentId.
			// The channel counts are not filled here and stay null.
			pack.serviceId = (String) row.get("PURCHASEITEM_ID_NAME");
			pack.contentId = (String) row.get("PURCHASEDATA_ID_NAME");
			pack.packName = (String) row.get("PURCHASEITEM_NAME");
			pack.description = (String) row.get("DESCRIPTION");
			items.add(pack);
		}
	}
}

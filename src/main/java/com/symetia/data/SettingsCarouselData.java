/*
 * Builds the settings carousel from an ordered list of menu maps. Each map becomes an item, and
 * runs of consecutive maps with the same subgroup name form a group. The start of each group adds
 * a header to genreItems, whose galleryIndex points at the group's first item. sameGroup drives
 * both the grouping and each item's background drawable.
 */
package com.symetia.data;

import android.view.LayoutInflater;

import com.zalmevex.aptv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The settings/packages carousel: its items built from the menu maps, grouped by subgroup, and one item's fields. */
public class SettingsCarouselData extends BaseContent {
	public List items = new ArrayList();
	public List genreItems = new ArrayList();
	public LayoutInflater inflater;
	public String itemId;
	public String primaryLabel;
	public String secondaryLabel;
	public String imagePath;
	public String selectionKey;
	public String description;
	public String subscribed;
	public String subscribedPurchaseData;
	public String purchaseDataId;
	public String serviceNames;
	public int backgroundResource = R.drawable.background_midd;
	/**
	 * -1 marks an entry that is not a group header. Headers hold the index of their group's first
	 * item.
	 */
	public int galleryIndex = -1;

	public SettingsCarouselData() {
	}

	public SettingsCarouselData(List maps) {
		for (int i = 0; i < maps.size(); i++) {
			HashMap map = (HashMap) maps.get(i);
			SettingsCarouselData item = new SettingsCarouselData();
			item.itemId = (String) map.get("pitemid");
			item.primaryLabel = (String) map.get("itemname");
			item.secondaryLabel = (String) map.get("subgroupname");
			item.imagePath = (String) map.get("itemimage");
			item.selectionKey = (String) map.get("itemIndex");
			item.subscribed = (String) map.get("issubscribed");
			item.subscribedPurchaseData = (String) map.get("subscribedpadata");
			item.title = (String) map.get("servicesheading");
			item.serviceNames = (String) map.get("servicenames");
			// An item starts a group when it is first or its subgroup differs from the previous
			// map's, and ends one when it is last or differs from the next. For example, subgroups
			// A, A, B give the backgrounds first, last, unic.
			boolean first = i == 0 || !sameGroup(map, (HashMap) maps.get(i - 1));
			boolean last = i == maps.size() - 1 || !sameGroup(map, (HashMap) maps.get(i + 1));
			if (first) {
				SettingsCarouselData header = new SettingsCarouselData();
				header.secondaryLabel = item.secondaryLabel;
				header.galleryIndex = i;
				genreItems.add(header);
			}
			item.backgroundResource = first && last ? R.drawable.background_unic
					: first ? R.drawable.background_first : last ? R.drawable.background_last : R.drawable.background_midd;
			items.add(item);
		}
	}

	private static boolean sameGroup(HashMap a, HashMap b) {
		Object group = a.get("subgroupname");
		// A null subgroup never matches, so each map without one forms its own single-item group.
		return group != null && group.equals(b.get("subgroupname"));
	}
}

/*
 * Describes one content entry whose public fields callers fill in, or, through the PromoSection
 * constructor, a promo section. The section's title becomes this object's title, and each of its
 * item maps becomes a child ContentItem in items. Each child copies a fixed set of string
 * attributes from its map, gets type parsed as an int and isFree derived, and shares the section's
 * Context.
 */
package com.symetia.data;

import android.content.Context;

import com.ellavik.android.engine.data.model.PromoSection;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.ArrayList;
import java.util.HashMap;

/** One content entry (a channel's content or a promoted item), or a promo section holding such items built from its item attributes. */
public class ContentItem extends CarouselAdapter {
	public int type;
	public String contentId;
	public String serviceId;
	public String name;
	public String subtitle;
	public String displayName;
	public String description;
	public String keywords;
	public String category;
	public String genre;
	public String previewData;
	public String previewUrl;
	public String imageUrl;
	public String duration;
	public String flag;
	public String info;
	public String accessType;
	public String lowLink;
	public String mediumLink;
	public String highLink;
	public String subscriptionKey;
	public String purchaseItemId;
	public String purchaseDataId;
	public String adEnabled;
	public boolean isFree;
	public boolean isSubscribed;

	/**
	 * Empty constructor for a single entry whose fields callers set directly; the promo
	 * constructor also uses it for each child.
	 */
	public ContentItem() {
	}

	public ContentItem(PromoSection section, Context context) {
		this.title = section.title;
		this.context = context;
		this.items = new ArrayList();
		// Builds one child per map, in section order. section.items must be non-null and hold
		// HashMaps, otherwise the loop or the cast throws.
		for (int i = 0; i < section.items.size(); i++) {
			HashMap map = (HashMap) section.items.get(i);
			ContentItem item = new ContentItem();
			item.type = EngineUtils.parseInt((String) map.get("type"));
			item.serviceId = (String) map.get("serviceId");
			item.title = (String) map.get("title");
			item.subtitle = (String) map.get("subtitle");
			item.displayName = (String) map.get("displayName");
			item.imageUrl = (String) map.get("imageUrl");
			item.previewUrl = (String) map.get("previewUrl");
			item.flag = (String) map.get("flag");
			item.info = (String) map.get("info");
			item.subscriptionKey = (String) map.get("subscriptionKey");
			item.purchaseItemId = (String) map.get("purchaseItemId");
			item.purchaseDataId = (String) map.get("purchaseDataId");
			item.adEnabled = (String) map.get("adEnabled");
			// Only a case-insensitive "true" makes the item free. A missing key, "yes" or "1" all
			// leave isFree false.
			item.isFree = "true".equalsIgnoreCase((String) map.get("isFree"));
			item.context = context;
			items.add(item);
		}
	}
}

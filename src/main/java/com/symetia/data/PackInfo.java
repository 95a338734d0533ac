package com.symetia.data;

/** A pack that can unlock a movie: its purchase item and purchase data. */
public class PackInfo extends BaseContent {
	public String purchaseItemId;
	public String purchaseDataId;
	public String packageName;
	public String description;
	public String termsOfUse;
	public String liveChannelCount;
	public String videoChannelCount;
}

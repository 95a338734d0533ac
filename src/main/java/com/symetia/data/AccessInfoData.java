package com.symetia.data;

/** The service or content chosen for playback and the access entry it is played through. */
public class AccessInfoData {
	public String serviceId;
	public String serviceName;
	public String serviceTypeId;
	public String contentId;
	public String contentName;
	public String accessType;
	public String accessUrl;
	public String accessBandwidth;
	public String priceCategory;
	public String isAdEnabled;
}

package com.ellavik.android.engine.data.model;

/** A main tab: service type, title and whether it is the start tab ("yes"). */
public class ServiceItem {
	public int serviceType;
	public String name;
	public String isDefault;
}

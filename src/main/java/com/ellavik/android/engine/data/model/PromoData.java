package com.ellavik.android.engine.data.model;

import java.util.List;

/** Home configuration from the service guide: the tabs, the home carousel groups, the recommendation sections and the promo message. */
public class PromoData {
	public List services;
	public String sortOrder;
	public List promoGroups;
	public List sections;
	public String promoTitle;
	public String promoMessage;
}

package com.ellavik.android.engine.data.model;

/** A service of a promo group, by SERVICE_ID_NAME. */
public class PromoService {
	public String serviceIdName;
}

package com.ellavik.android.engine.data.model;

import java.util.List;

/** One home carousel group: its genre and its services (PromoService). */
public class PromoGroup {
	public String genre;
	public List services;
}

package com.ellavik.android.engine.data.model;

import java.util.List;

/** A home recommendation section: its title and its items (HashMap attribute -> value of each <item>). */
public class PromoSection {
	public String title;
	public List items;
}

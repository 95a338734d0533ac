package com.ellavik.android.engine.data.entry;

import java.util.List;

/** A node of the movie filter tree (language or genre) with its sort order. */
public class CategoryEntry {
	public String name;
	public int order;
	public List children;
}

package com.symetia.data;

/** Tag of a list row: the item the row shows. */
public class ItemTag {
	public BaseContent item;
}

package com.ellavik.android.engine.data.item;

/** A recommendation model; modelType holds a literal the app compares with ==. */
public class ModelItem {
	public String modelType;
}

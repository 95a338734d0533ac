package com.symetia.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ellavik.android.engine.helper.aptvlazyloadingimpl.LazyLoader;

import java.util.ArrayList;
import java.util.List;

/** Base of a carousel's data: its items and genre headers, and the row view of one item. */
public class CarouselAdapter extends BaseContent {
	public List items;
	public List genreItems = new ArrayList();
	public List extraItems;
	public String itemType;
	public LayoutInflater inflater;
	public Context context;
	public LazyLoader imageLoader;

	public View getView(int position, View view, CarouselAdapter adapter, String mode) {
		return view;
	}
}

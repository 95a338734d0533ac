package com.symetia.data;

import android.view.LayoutInflater;
import android.view.View;

import com.ellavik.android.engine.helper.data.DataHelper;

import java.util.List;

/** The packs (PackInfo) offered for a movie, with what their rows need. */
public class PackListData extends BaseContent {
	public List packs;
	public LayoutInflater inflater;
	public View.OnClickListener clickListener;

	public PackListData(List packs, DataHelper dataHelper, View.OnClickListener clickListener, byte mode) {
		// No pack on offer leaves packs null, which the screen reads as nothing to buy: it plays the item.
		this.packs = packs != null && packs.size() > 0 ? packs : null;
		this.clickListener = clickListener;
	}
}

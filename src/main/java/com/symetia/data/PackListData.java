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
		this.packs = packs;
		this.clickListener = clickListener;
	}
}

package com.ellavik.android.engine.core.fragment;

import com.ellavik.android.engine.data.table.TableRecord;

/** Service-guide fragment; fragmentType holds one of the literals "CONTENT", "SCHEDULE", "ACCESS", "PREVIEW_DATA", "PURCHASE_ITEM", "PURCHASE_DATA". */
public class BaseFragment extends TableRecord {
	public String fragmentType;

	public BaseFragment(String fragmentType) {
		this.fragmentType = fragmentType;
	}
}

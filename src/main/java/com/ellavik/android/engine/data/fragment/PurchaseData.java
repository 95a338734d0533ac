/*
 * Serves both as a PURCHASE_DATA fragment built from a server answer and as a row read from the
 * local PURCHASE_DATA table.
 */
package com.ellavik.android.engine.data.fragment;

import android.database.Cursor;

import com.ellavik.android.engine.core.fragment.BaseFragment;

/** PurchaseData fragment (a price option of a pack), also the row of PURCHASE_DATA. */
public class PurchaseData extends BaseFragment {
	public String id;
	public String description;
	public String priceInfo;
	public String purchaseItemRef;
	public String termsOfUse;
	public boolean subscribed;
	public long startTime;
	public long endTime;

	public PurchaseData() {
		super("PURCHASE_DATA");
	}

	/**
	 * Only id, description, purchaseItemRef and termsOfUse come from a row; priceInfo, subscribed,
	 * startTime and endTime keep their defaults after read().
	 */
	@Override
	protected void setColumn(String column, Cursor cursor, int index) {
		if (column.equals("PURCHASEDATA_ID_NAME")) {
			id = cursor.getString(index);
		} else if (column.equals("DESCRIPTION")) {
			description = cursor.getString(index);
		} else if (column.equals("PURCHASE_ITEM_REFERENCE_ID")) {
			purchaseItemRef = cursor.getString(index);
		} else if (column.equals("TOU_TERMSOFUSETEXT")) {
			termsOfUse = cursor.getString(index);
		}
	}
}

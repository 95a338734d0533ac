/*
 * Serves both as a PURCHASE_ITEM fragment built from a server answer and as a row read from the
 * local PURCHASE_ITEM table.
 */
package com.ellavik.android.engine.data.fragment;

import android.database.Cursor;

import com.ellavik.android.engine.core.fragment.BaseFragment;

import java.util.List;

/** PurchaseItem fragment (a pack), also the row of PURCHASE_ITEM. */
public class PurchaseItem extends BaseFragment {
	public String id;
	public String name;
	public String closed;
	public String discoveryId;
	public List<String> contentIds;
	public List<String> serviceIds;
	public boolean subscribed;
	public long startTime;
	public long endTime;

	public PurchaseItem() {
		super("PURCHASE_ITEM");
	}

	/**
	 * A row fills only id, name and closed; contentIds and serviceIds stay null after read(),
	 * while ServerRequest.fragments always sets them to lists.
	 */
	@Override
	protected void setColumn(String column, Cursor cursor, int index) {
		if (column.equals("PURCHASEITEM_ID_NAME")) {
			id = cursor.getString(index);
		} else if (column.equals("PURCHASEITEM_NAME")) {
			name = cursor.getString(index);
		} else if (column.equals("PITEM_CLOSED")) {
			closed = cursor.getString(index);
		}
	}
}

/*
 * Takes only the END_TIME column of a SUBSCRIPTION_DETAILS row from TableRecord.read and ignores
 * all other columns.
 */
package com.ellavik.android.engine.core.data;

import android.database.Cursor;

import com.ellavik.android.engine.data.table.TableRecord;

/** Row of SUBSCRIPTION_DETAILS; endTime in epoch seconds. */
public class SubscriptionDetails extends TableRecord {
	public long endTime;

	@Override
	protected void setColumn(String column, Cursor cursor, int index) {
		if (column.equals("END_TIME")) {
			endTime = cursor.getLong(index);
		}
	}
}

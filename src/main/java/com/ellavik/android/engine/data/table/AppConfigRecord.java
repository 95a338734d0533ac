package com.ellavik.android.engine.data.table;

import android.database.Cursor;

/** Row of APPLICATIONCONFIGTABLE; msisdn is 0 when none was saved. */
public class AppConfigRecord extends TableRecord {
	public long msisdn;
	public String imsi;

	@Override
	protected void setColumn(String column, Cursor cursor, int index) {
		if (column.equals("MSISDN")) {
			msisdn = cursor.getLong(index);
		} else if (column.equals("IMSI")) {
			imsi = cursor.getString(index);
		}
	}
}

package com.ellavik.android.engine.data.table;

import android.database.Cursor;

/** One row read from the local database; each table's record class takes the columns it knows. */
public class TableRecord {
	protected void setColumn(String column, Cursor cursor, int index) {
	}

	public void read(Cursor cursor) {
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			setColumn(cursor.getColumnName(i), cursor, i);
		}
	}
}

/*
 * Keeps only the PICTUREURI column of a PREVIEW_DATA row; other columns have no effect.
 */
package com.ellavik.android.engine.data.table;

import android.database.Cursor;

/** Row of PREVIEW_DATA. */
public class PreviewRecord extends TableRecord {
	public String pictureUri;

	@Override
	protected void setColumn(String column, Cursor cursor, int index) {
		if (column.equals("PICTUREURI")) {
			pictureUri = cursor.getString(index);
		}
	}
}

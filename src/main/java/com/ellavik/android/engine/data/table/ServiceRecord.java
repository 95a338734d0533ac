/*
 * Copies twelve SERVICES columns into string fields, matching each column name exactly and
 * case-sensitively; unlisted columns leave no field set.
 */
package com.ellavik.android.engine.data.table;

import android.database.Cursor;

/** Row of SERVICES. */
public class ServiceRecord extends TableRecord {
	public String serviceId;
	public String serviceName;
	public String serviceTypeId;
	public String genre;
	public String secondaryGenre;
	public String previewId;
	public String emergency;
	public String flag1;
	public String flag2;
	public String epgEnabled;
	public String language;
	public String priceCategory;

	@Override
	protected void setColumn(String column, Cursor cursor, int index) {
		// Read as a string before any name is matched, for every column including unused ones, so
		// numeric columns arrive here as text.
		String value = cursor.getString(index);
		if (column.equals("SERVICE_ID_NAME")) {
			serviceId = value;
		} else if (column.equals("SERVICE_NAME")) {
			serviceName = value;
		} else if (column.equals("SERVICE_TYPE_ID")) {
			serviceTypeId = value;
		} else if (column.equals("GENRE")) {
			genre = value;
		} else if (column.equals("SEC_GENRE")) {
			secondaryGenre = value;
		} else if (column.equals("PDR_ID1")) {
			previewId = value;
		} else if (column.equals("EMERGENCY")) {
			emergency = value;
		} else if (column.equals("FLAG1")) {
			flag1 = value;
		} else if (column.equals("FLAG2")) {
			flag2 = value;
		} else if (column.equals("EPGENABLED")) {
			epgEnabled = value;
		} else if (column.equals("LANGAUGE")) {
			language = value;
		} else if (column.equals("PRICECATEGORY_VALUE")) {
			priceCategory = value;
		}
	}
}

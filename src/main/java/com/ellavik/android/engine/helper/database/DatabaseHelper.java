/*
 * Every table is created from TABLES when the database is first created. Reads come back in three
 * forms: TableRecord objects chosen per table (query, querySingle), plain maps of column name to
 * string (queryByValue, getServiceDetails, search), and async variants that run on one shared
 * worker and post their list to the main thread. insert and update turn a HashMap into
 * ContentValues, storing each value as text. syncSession hands a ServiceGuideRequest to an
 * EngineConnection, and that request writes the guide back through insert.
 */
package com.ellavik.android.engine.helper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.ellavik.android.engine.connection.EngineConnection;
import com.ellavik.android.engine.connection.ServerRequest;
import com.ellavik.android.engine.core.data.SubscriptionDetails;
import com.ellavik.android.engine.data.fragment.PurchaseData;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.table.AppConfigRecord;
import com.ellavik.android.engine.data.table.PreviewRecord;
import com.ellavik.android.engine.data.table.ServiceRecord;
import com.ellavik.android.engine.data.table.TableRecord;
import com.ellavik.android.engine.helper.data.ServiceGuideRequest;
import com.ellavik.android.engine.listener.ListResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The local database APTV_DB.db: service guide, packs, subscriptions, app config and stored notifications. */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Each entry is the text that follows CREATE TABLE; the column names must match the keys
	 * callers insert under.
	 */
	private static final String[] TABLES = {
		"APPLICATIONCONFIGTABLE (ADVFLAG TEXT, ADVDURATION TEXT, PADDURATION TEXT, TIMESTAMP TEXT, CURRENT_VERSION TEXT, APPCONFIG TEXT, MSISDN INTEGER, IMSI TEXT)",
		"SERVICES (SERVICE_ID_NAME TEXT, SERVICE_NAME TEXT, SERVICE_TYPE_ID TEXT, SERVICE_TYPE_NAME TEXT, GENRE TEXT, SEC_GENRE TEXT, PDR_ID1 TEXT, EMERGENCY TEXT, FLAG1 TEXT, FLAG2 TEXT, EPGENABLED TEXT, LANGAUGE TEXT, PRICECATEGORY_VALUE TEXT)",
		"PREVIEW_DATA (PDR_ID_NAME TEXT, PICTUREURI TEXT)",
		"PURCHASE_ITEM (PURCHASEITEM_ID_NAME TEXT, PURCHASEITEM_NAME TEXT, IMAGEURL TEXT, COMBOPACK TEXT, PITEM_CLOSED TEXT)",
		"PURCHASE_DATA (PURCHASEDATA_ID_NAME TEXT, DESCRIPTION TEXT, PURCHASE_ITEM_REFERENCE_ID TEXT, SUBSCRIPTION_PERIOD TEXT, TOU_TERMSOFUSETEXT TEXT)",
		"SUBSCRIPTION_DETAILS (PITEM_REF_NAME TEXT, PDATA_REF_NAME TEXT, END_TIME INTEGER)",
		"SERVICE_REFERENCE (SPURCHASEITEM_ID_NAME TEXT, SERVICE_REF_ID_NAME TEXT)",
		"NOTIFICATIONS (N_ID TEXT, IGNORED TEXT, DONT_REMIND_STATUS TEXT, ACTION_TYPE TEXT, PRIMARY_DESC TEXT, SECONDARY_DESC TEXT, SERVICE_ID TEXT, PROGRAM_KEY TEXT, PREFETCH INTEGER, HASHCODE INTEGER, TWO_GLINK TEXT, THREE_GLINK TEXT, WF_LINK TEXT, NOTIF_VOD_CONTENT_ID TEXT, NOTIF_VOD_CONTENT_NAME TEXT, IMG_LINK TEXT, AUDIO_LINK TEXT, UNI_DESC TEXT, UNI_SEC_DESC TEXT, DISP_TYPE INTEGER, LANGUAGE INTEGER)"
	};
	/**
	 * One static worker for all instances, so async queries, updates and searches run one at a
	 * time in the order they were submitted.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	public DatabaseHelper(Context context) {
		// Version 1 with an empty onUpgrade, so changes to TABLES reach only newly created
		// databases.
		super(context, "APTV_DB.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Creates or opens the database now instead of on first use.
	 */
	public void open() {
		getWritableDatabase();
	}

	public void insert(String table, HashMap values) {
		getWritableDatabase().insert(table, null, toContentValues(values));
	}

	public void update(final String table, final HashMap values, final ListResultListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				ContentValues contentValues = toContentValues(values);
				// With no WHERE clause, update changes every row, and it inserts only when the
				// table is empty, so the table stays at a single row. The listener then gets an
				// empty list.
				if (getWritableDatabase().update(table, contentValues, null, null) == 0) {
					getWritableDatabase().insert(table, null, contentValues);
				}
				deliver(listener, new ArrayList());
			}
		});
	}

	public List query(String table, String whereColumn, String whereValue, List columns) {
		List records = new ArrayList();
		Cursor cursor = select(table, columns, whereColumn, whereValue, null);
		try {
			while (cursor.moveToNext()) {
				records.add(toRecord(table, cursor));
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	public TableRecord querySingle(String table, String whereColumn, String whereValue, List columns) {
		// rowid DESC returns the most recently inserted matching row; the result is null when none
		// match.
		Cursor cursor = select(table, columns, whereColumn, whereValue, "rowid DESC");
		try {
			return cursor.moveToFirst() ? toRecord(table, cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Takes the value before the column, the reverse of query's parameter order.
	 */
	public List queryByValue(String table, String whereValue, String whereColumn, List columns) {
		return toRows(select(table, columns, whereColumn, whereValue, null));
	}

	/**
	 * Asynchronous despite its name; it is queryAsync with no filter.
	 */
	public void query(String table, List columns, ListResultListener listener) {
		queryAsync(table, null, null, columns, listener);
	}

	public void queryAsync(String table, List columns, ListResultListener listener) {
		queryAsync(table, null, null, columns, listener);
	}

	public void queryAsync(final String table, final String whereValue, final String whereColumn, final List columns,
			final ListResultListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				deliver(listener, queryByValue(table, whereValue, whereColumn, columns));
			}
		});
	}

	public List getServiceDetails(String serviceId) {
		// The LEFT JOIN keeps services that have no preview row, with PICTUREURI null for them.
		return toRows(getReadableDatabase().rawQuery("SELECT S.*, P.PICTUREURI FROM SERVICES S LEFT JOIN PREVIEW_DATA P"
				+ " ON S.PDR_ID1 = P.PDR_ID_NAME WHERE S.SERVICE_ID_NAME = ?", new String[] { serviceId }));
	}

	public void search(final String text, final ListResultListener listener) {
		worker.execute(new Runnable() {
			public void run() {
				// Substring match: the text is wrapped in % on both sides, and any % or _ inside
				// it also acts as a wildcard.
				deliver(listener, toRows(getReadableDatabase().rawQuery("SELECT S.*, P.PICTUREURI FROM SERVICES S LEFT JOIN PREVIEW_DATA P"
						+ " ON S.PDR_ID1 = P.PDR_ID_NAME WHERE S.SERVICE_NAME LIKE ?", new String[] { "%" + text + "%" })));
			}
		});
	}

	private Cursor select(String table, List columns, String whereColumn, String whereValue, String orderBy) {
		// Null columns selects every column, and a null whereColumn selects every row, ignoring
		// whereValue.
		String[] projection = columns == null ? null : (String[]) columns.toArray(new String[columns.size()]);
		if (whereColumn == null) {
			return getReadableDatabase().query(table, projection, null, null, null, null, orderBy);
		}
		return getReadableDatabase().query(table, projection, whereColumn + " = ?", new String[] { whereValue }, null, null, orderBy);
	}

	/**
	 * The record class is chosen by table name; other tables, such as NOTIFICATIONS, get a plain
	 * TableRecord.
	 */
	private static TableRecord toRecord(String table, Cursor cursor) {
		TableRecord record;
		if (table.equals("APPLICATIONCONFIGTABLE")) {
			record = new AppConfigRecord();
		} else if (table.equals("SERVICES")) {
			record = new ServiceRecord();
		} else if (table.equals("PREVIEW_DATA")) {
			record = new PreviewRecord();
		} else if (table.equals("PURCHASE_ITEM")) {
			record = new PurchaseItem();
		} else if (table.equals("PURCHASE_DATA")) {
			record = new PurchaseData();
		} else if (table.equals("SUBSCRIPTION_DETAILS")) {
			record = new SubscriptionDetails();
		} else {
			record = new TableRecord();
		}
		record.read(cursor);
		return record;
	}

	private static List toRows(Cursor cursor) {
		List rows = new ArrayList();
		try {
			while (cursor.moveToNext()) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column is read as a string, so INTEGER columns such as END_TIME come
					// back as text.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				rows.add(row);
			}
		} finally {
			cursor.close();
		}
		return rows;
	}

	private static ContentValues toContentValues(HashMap values) {
		ContentValues contentValues = new ContentValues();
		for (Object entry : values.entrySet()) {
			Object value = ((Map.Entry) entry).getValue();
			// Each value goes in through toString, so numbers are stored as text, and null stays
			// null.
			contentValues.put((String) ((Map.Entry) entry).getKey(), value == null ? null : value.toString());
		}
		return contentValues;
	}

	private static void deliver(final ListResultListener listener, final List result) {
		// Creates a new main-looper handler per call, so the listener always runs on the main
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResult(result);
			}
		});
	}

	/** Fetches the service guide changed since the timestamp into the tables and the session; the listener gets the tables written (null on failure). */
	public void syncSession(long timestamp, ListResultListener listener) {
		// The since parameter carries the timestamp as decimal text.
		new EngineConnection(null).load(ServerRequest.url("ServiceGuide", "since", "" + timestamp), new ServiceGuideRequest(this, listener));
	}
}

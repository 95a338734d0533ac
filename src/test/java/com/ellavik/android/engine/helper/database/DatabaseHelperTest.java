/*
 * Checks that a row inserted into APPLICATIONCONFIGTABLE comes back through both the asynchronous
 * list query and querySingle. The first assertion confirms that querySingle gives null while the
 * table is still empty.
 */
package com.ellavik.android.engine.helper.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellavik.android.engine.data.table.AppConfigRecord;
import com.ellavik.android.engine.listener.ListResultListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private List delivered;

	@Test
	public void insertedRowComesBackThroughQueryAsyncAndQuerySingle() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		assertNull(db.querySingle("APPLICATIONCONFIGTABLE", null, null, Arrays.asList("IMSI", "MSISDN")));
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("IMSI", "404450000000001");
		row.put("MSISDN", "919800000001");
		db.insert("APPLICATIONCONFIGTABLE", row);

		db.queryAsync("APPLICATIONCONFIGTABLE", Arrays.asList("IMSI", "MSISDN"), new ListResultListener() {
			public void onResult(List result) {
				// Checks that queryAsync delivers its result on the main thread.
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				delivered = result;
			}
		});
		// Polls up to 200 times at 10 ms, about 2 s, idling the main looper so the posted result
		// is delivered.
		for (int i = 0; i < 200 && delivered == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, delivered.size());
		assertEquals("404450000000001", ((HashMap) delivered.get(0)).get("IMSI"));

		// querySingle returns a typed record. The MSISDN text 919800000001 comes back as the long
		// 919800000001L, while IMSI stays a string.
		AppConfigRecord record = (AppConfigRecord) db.querySingle("APPLICATIONCONFIGTABLE", null, null, Arrays.asList("IMSI", "MSISDN"));
		assertEquals("404450000000001", record.imsi);
		assertEquals(919800000001L, record.msisdn);
	}
}

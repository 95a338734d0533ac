/*
 * Keeps push notifications as rows of the NOTIFICATIONS table through DatabaseHelper, and
 * downloads their image and audio links into the app's cache directory. storeNotification writes
 * one row, loadNotifications hands rows to a listener, and deleteNotifications removes rows by
 * N_ID. FeedbackResponseHandler calls deleteNotifications after a 200 reply. prefetch runs its
 * downloads on a new thread, then calls TabFragment.onPrefetched on the main thread, which stores
 * the notification unless autoPrefetch is 1.
 */
package com.ellavik.android.engine.helper.prefetch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ellavik.android.engine.core.model.NotificationData;
import com.ellavik.android.engine.helper.database.DatabaseHelper;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.TabFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The notification store (table NOTIFICATIONS) and the prefetch of a notification's image and audio into the cache folder. */
public class NotificationPrefetcher {
	private final Context context;

	public NotificationPrefetcher(Context context) {
		this.context = context;
	}

	public void storeNotification(NotificationData data) {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("N_ID", data.notificationId);
		// A new row starts with IGNORED and DONT_REMIND_STATUS set to "0". Most column names equal
		// the push extra keys read in AptvC2DMReceiver.parse.
		row.put("IGNORED", "0");
		row.put("DONT_REMIND_STATUS", "0");
		row.put("ACTION_TYPE", data.actionType);
		row.put("PRIMARY_DESC", data.primaryDescription);
		row.put("SECONDARY_DESC", data.secondaryDescription);
		row.put("SERVICE_ID", data.serviceId);
		row.put("PROGRAM_KEY", data.programKey);
		row.put("PREFETCH", data.prefetch);
		row.put("HASHCODE", data.hashCode);
		row.put("TWO_GLINK", data.twoGLink);
		row.put("THREE_GLINK", data.threeGLink);
		row.put("WF_LINK", data.wifiLink);
		row.put("NOTIF_VOD_CONTENT_ID", data.vodContentId);
		row.put("NOTIF_VOD_CONTENT_NAME", data.vodContentName);
		row.put("IMG_LINK", data.imageLink);
		row.put("AUDIO_LINK", data.audioLink);
		row.put("UNI_DESC", data.uniDescription);
		row.put("UNI_SEC_DESC", data.uniSecondaryDescription);
		row.put("DISP_TYPE", data.displayType);
		row.put("LANGUAGE", data.language);
		new DatabaseHelper(context).insert("NOTIFICATIONS", row);
	}

	public void prefetch(final NotificationData data, final Context context, final boolean force, final TabFragment listener) {
		new Thread(new Runnable() {
			public void run() {
				// The image link is handled first, then the audio link.
				for (String link : new String[] { data.imageLink, data.audioLink }) {
					// A null link, or one not starting with "http", is skipped; https links also
					// pass. The cache file is named "notification_" plus the absolute hash of the
					// link, so the same link always maps to the same file. For example, a link
					// hashing to -42 is saved as notification_42.
					if (link != null && link.startsWith("http"))
						download(link, new File(context.getCacheDir(), "notification_" + Math.abs(link.hashCode())), force);
				}
				// Runs after both downloads have finished or failed. download only logs its
				// failures, so the listener is called either way.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.onPrefetched(data);
					}
				});
			}
		}).start();
	}

	public void loadNotifications(ListResultListener listener) {
		// Hands the listener whatever queryByValue returns for NOTIFICATIONS with the columns
		// N_ID, IGNORED and DONT_REMIND_STATUS. The two nulls are passed straight through to
		// DatabaseHelper.
		listener.onResult(new DatabaseHelper(context).queryByValue("NOTIFICATIONS", null, null,
				Arrays.asList("N_ID", "IGNORED", "DONT_REMIND_STATUS")));
	}

	public void deleteNotifications(List rows) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		for (Object row : rows) {
			// Each row must be a HashMap keyed by column name, as loadNotifications supplies. A
			// row without N_ID is skipped. The id is matched as text through a bound argument.
			Object id = ((HashMap) row).get("N_ID");
			if (id != null)
				db.delete("NOTIFICATIONS", "N_ID = ?", new String[] { id.toString() });
		}
	}

	private static void download(String link, File file, boolean force) {
		// An existing cache file is kept unless force is true, so repeated prefetches of the same
		// link download it only once.
		if (file.exists() && !force)
			return;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// Copies the stream in 8 KB chunks until read signals end of stream.
			for (int read; (read = in.read(buffer)) > 0;)
				out.write(buffer, 0, read);
			out.close();
			in.close();
		} catch (Exception e) {
			// Any failure is only logged. The caller of prefetch still gets its callback.
			Log.e("C2DM", "AptvC2DMReceiver::prefetch failed " + link + " " + e);
		}
	}
}

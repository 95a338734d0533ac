/*
 * Each server call builds a ServerRequest and passes it to the inherited send with a request name
 * and parameter name/value pairs. The request is either the shared one from ServerRequest.toRows
 * or a subclass whose parse builds the result from the answer's root and whose deliver hands it to
 * the caller. Database work goes through one DatabaseHelper. The threaded calls here start a new
 * thread and post their result back through the main-looper handler. Favourites are held in the
 * session cache and written to the "engine" preferences on every change.
 */
package com.ellavik.android.engine.helper.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ellavik.android.engine.callbacks.SaveCallback;
import com.ellavik.android.engine.callbacks.SubscriptionCallback;
import com.ellavik.android.engine.connection.ServerHelper;
import com.ellavik.android.engine.connection.ServerRequest;
import com.ellavik.android.engine.data.account.AccountEnquiryResult;
import com.ellavik.android.engine.data.entry.CategoryEntry;
import com.ellavik.android.engine.data.fragment.PurchaseData;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.item.GenreGroupItem;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.database.DatabaseHelper;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.listeners.AccountEnquiryListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/** The screens' data facade: content-server requests (account, content, access, packs, subscriptions), local tables and favourites. */
public class DataHelper extends ServerHelper {
	/**
	 * Static, so every instance posts through one main-looper handler, which returns worker-thread
	 * results to the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final DatabaseHelper database;

	public DataHelper(Context context) {
		super(context);
		database = new DatabaseHelper(context);
	}

	public void requestAccountEnquiry(final AccountEnquiryListener listener) {
		send(new ServerRequest() {
			// These are filled in parse and read in deliver, so they live on the request object
			// rather than as locals.
			private final List recommendations = new ArrayList();
			private final HashMap config = new HashMap();

			protected Object parse(Element root) {
				AccountEnquiryResult result = new AccountEnquiryResult();
				result.statusCode = EngineUtils.parseInt(root.get("status"));
				result.msisdn = root.get("msisdn");
				result.purchaseItems = new ArrayList();
				// Every purchase in the answer is marked subscribed, with its start and end read
				// as longs.
				List purchases = root.all("purchase");
				for (int i = 0; i < purchases.size(); i++) {
					Element purchase = (Element) purchases.get(i);
					PurchaseItem item = new PurchaseItem();
					item.id = purchase.get("pitem");
					item.discoveryId = purchase.get("discoveryId");
					item.startTime = EngineUtils.parseLong(purchase.get("start"));
					item.endTime = EngineUtils.parseLong(purchase.get("end"));
					item.subscribed = true;
					result.purchaseItems.add(item);
				}
				// If a config name repeats, the later value replaces the earlier one.
				for (Iterator it = root.all("config").iterator(); it.hasNext();) {
					Element value = (Element) it.next();
					config.put(value.get("name"), value.get("value"));
				}
				for (Iterator it = root.all("capability").iterator(); it.hasNext();)
					storeCapability((ServerRequest.Element) it.next());
				// Only one genre group is built: the tree of language entries, each with its
				// nested genre entries.
				GenreGroupItem genres = new GenreGroupItem();
				genres.entries = entries(root, "language");
				recommendations.add(genres);
				SessionData.getInstance().subscriberId = root.get("subscriberId");
				// With several token elements, the last one's key and value are the ones left in
				// the session.
				for (Iterator it = root.all("token").iterator(); it.hasNext();) {
					Element token = (Element) it.next();
					SessionData.getInstance().tokenKey = token.get("key");
					SessionData.getInstance().tokenValue = token.get("value");
				}
				storePurchases(root, context);
				return result;
			}

			protected void deliver(Object result, int status) {
				// recommendations and config are passed even when parse produced no result; in
				// that case the fifth argument is -1 and the last is false.
				listener.onAccountEnquiry(recommendations, (AccountEnquiryResult) result, status, config, result == null ? -1 : 0, result != null);
			}
		}, "AccountEnquiry");
	}

	/**
	 * Stores three things under the capability's serviceType: its ads flag, its comma-separated
	 * preroll durations as ints (e.g. "5,10" gives {5, 10}), and a map of its live and vod values.
	 * split is called directly, so the capability must carry a preroll attribute.
	 */
	private static void storeCapability(ServerRequest.Element capability) {
		SessionData session = SessionData.getInstance();
		String type = capability.get("serviceType");
		session.adFlags.put(type, capability.get("ads"));
		String[] seconds = capability.get("preroll").split(",");
		int[] durations = new int[seconds.length];
		for (int i = 0; i < seconds.length; i++)
			durations[i] = EngineUtils.parseInt(seconds[i]);
		session.prerollAdDurations.put(type, durations);
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("live", capability.get("live"));
		order.put("vod", capability.get("vod"));
		session.accessTypes.put(type, order);
	}

	/**
	 * Recursive, so each entry's children are its own genre elements, and genres nested under
	 * genres are read the same way.
	 */
	private static List entries(ServerRequest.Element parent, String name) {
		List entries = new ArrayList();
		for (Iterator it = parent.all(name).iterator(); it.hasNext();) {
			ServerRequest.Element element = (ServerRequest.Element) it.next();
			CategoryEntry entry = new CategoryEntry();
			entry.name = element.get("name");
			entry.order = EngineUtils.parseInt(element.get("order"));
			entry.children = entries(element, "genre");
			entries.add(entry);
		}
		return entries;
	}

	public void fetchPurchaseItems(ArrayList discoveryIds, ListResultListener listener) {
		// Joins the ids with commas, e.g. [a, b, c] gives "a,b,c"; an empty list sends an empty
		// string.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < discoveryIds.size(); i++)
			ids.append(i > 0 ? "," : "").append(discoveryIds.get(i));
		send(new ServiceGuideRequest(database, listener), "PurchaseItems", "ids", ids.toString());
	}

	public void fetchContent(String serviceType, ListResultListener listener) {
		send(ServerRequest.toRows(listener), "ServiceList", "serviceType", serviceType);
	}

	public void fetchAccessUrls(String serviceId, ListResultListener listener) {
		send(ServerRequest.toRows(listener), "AccessUrls", "service", serviceId);
	}

	public void checkAccess(String serviceId, String priceCategory, ListResultListener listener) {
		send(ServerRequest.toRows(listener), "CheckAccess", "service", serviceId, "priceCategory", priceCategory);
	}

	/** Packs that offer the service; null when the subscriber already has one of them, empty when the request failed. */
	public void requestPackDetails(String serviceId, String priceCategory, final ListResultListener listener) {
		send(new ServerRequest() {
			protected Object parse(Element root) {
				// A subscribed attribute of "true" yields null, which deliver passes on unchanged
				// when the status is 200.
				return "true".equals(root.get("subscribed")) ? null : rows(root);
			}

			protected void deliver(Object result, int status) {
				// Any status other than 200 gives an empty list, whatever parse returned.
				listener.onResult(status != 200 ? new ArrayList() : (List) result);
			}
		}, "PackDetails", "service", serviceId, "priceCategory", priceCategory);
	}

	public void fetchServiceTypes(ListResultListener listener) {
		send(ServerRequest.toRows(listener), "ServiceTypes");
	}

	public void fetchPackServices(String packId, ListResultListener listener) {
		send(ServerRequest.toRows(listener), "PackServices", "pack", packId);
	}

	public void unsubscribe(String serviceId, String priceCategory, SubscriptionCallback callback) {
		send(new SubscriptionRequest(context, callback), "Unsubscribe", "service", serviceId, "priceCategory", priceCategory);
	}

	/** Prepares the subscribed services again (after the app cleared "subscribedServicesPrepared"). */
	public void refresh() {
		// Skips the request while the session cache holds any value under this key.
		if (SessionData.getInstance().cache.get("subscribedServicesPrepared") != null)
			return;
		// There is no callback here, so the answer only takes effect through
		// SubscriptionRequest.parse updating the session.
		send(new SubscriptionRequest(context, null), "SubscriptionStatus");
	}

	/** Queues the task behind the main thread's pending work. */
	public void enqueue(Runnable task) {
		mainHandler.post(task);
	}

	public List query(String table, String whereColumn, String whereValue, List columns) {
		return database.query(table, whereColumn, whereValue, columns);
	}

	public void queryByValue(String table, String whereValue, String whereColumn, List columns, ListResultListener listener) {
		database.queryAsync(table, whereValue, whereColumn, columns, listener);
	}

	/** All rows of the table as record objects, handed to the listener on the main thread. */
	public void queryAll(final String table, final List columns, final ListResultListener listener) {
		// Uses a fresh thread per call, unlike queryByValue, which goes through DatabaseHelper's
		// single worker, so results of the two can arrive in either order.
		new Thread(new Runnable() {
			public void run() {
				final List records = database.query(table, null, null, columns);
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onResult(records);
					}
				});
			}
		}).start();
	}

	public void deleteWhere(String table, String column, String value) {
		// Removes every row whose column equals the value.
		database.getWritableDatabase().delete(table, column + " = ?", new String[] { value });
	}

	/** Stores the subscribed pack (PurchaseItem) and its purchase data (PurchaseData) in SUBSCRIPTION_DETAILS. */
	public void savePacks(final ArrayList packs, final SaveCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				// The list must hold the PurchaseItem at index 0 and the PurchaseData, or null, at
				// index 1.
				PurchaseItem pack = (PurchaseItem) packs.get(0);
				PurchaseData data = (PurchaseData) packs.get(1);
				// Deleting first keeps one row per pack id, so saving a pack again replaces its
				// row instead of adding one.
				deleteWhere("SUBSCRIPTION_DETAILS", "PITEM_REF_NAME", pack.id);
				ContentValues row = new ContentValues();
				row.put("PITEM_REF_NAME", pack.id);
				// Null purchase data stores a null PDATA_REF_NAME.
				row.put("PDATA_REF_NAME", data == null ? null : data.id);
				row.put("END_TIME", pack.endTime);
				database.getWritableDatabase().insert("SUBSCRIPTION_DETAILS", null, row);
				mainHandler.post(new Runnable() {
					public void run() {
						callback.onSaved();
					}
				});
			}
		}).start();
	}

	public boolean isFavourite(String serviceId) {
		// The preferences are read only on the first call in a session; later calls use the cached
		// map.
		return favourites().get(serviceId) != null;
	}

	public void addFavourite(String serviceId) {
		favourites().put(serviceId, "1");
		// Writes the whole current key set after each change, replacing the stored set.
		saveFavourites();
	}

	public void removeFavourite(String serviceId) {
		favourites().remove(serviceId);
		saveFavourites();
	}

	/** The session's "favouritelist" (service id -> "1"), first read from the preferences. */
	private HashMap favourites() {
		HashMap favourites = (HashMap) SessionData.getInstance().cache.get("favouritelist");
		if (favourites == null) {
			favourites = new HashMap();
			// Each stored id becomes a key mapped to "1". With no stored set the map is empty but
			// still cached, so later calls skip the read.
			for (Iterator it = preferences().getStringSet("favouritelist", new HashSet()).iterator(); it.hasNext();)
				favourites.put(it.next(), "1");
			SessionData.getInstance().cache.put("favouritelist", favourites);
		}
		return favourites;
	}

	private void saveFavourites() {
		// Writes a copy of the key set; commit writes synchronously on the calling thread.
		preferences().edit().putStringSet("favouritelist", new HashSet(favourites().keySet())).commit();
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("engine", Context.MODE_PRIVATE);
	}
}

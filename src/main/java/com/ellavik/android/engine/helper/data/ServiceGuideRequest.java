/*
 * parse goes through the answer's table elements. For each table named in KEYS it deletes each
 * row's stored match by its key columns and inserts the row, so incoming rows replace stored ones;
 * other tables are skipped and not reported. It then rebuilds the promo data and, only when the
 * answer has a timestamp, the paid-id and count maps in the session cache. deliver passes parse's
 * list of written table names straight to the listener.
 */
package com.ellavik.android.engine.helper.data;

import android.database.sqlite.SQLiteDatabase;

import com.ellavik.android.engine.connection.ServerRequest;
import com.ellavik.android.engine.data.model.PromoData;
import com.ellavik.android.engine.data.model.PromoGroup;
import com.ellavik.android.engine.data.model.PromoSection;
import com.ellavik.android.engine.data.model.PromoService;
import com.ellavik.android.engine.data.model.ServiceItem;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.helper.database.DatabaseHelper;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** A service-guide answer (<guide>): its table rows go into the local database, its promo, paid ids and counts into the session; the listener gets the names of the tables written (null on failure). */
public class ServiceGuideRequest extends ServerRequest {
	/**
	 * Maps a table name to the key columns that identify a row; SERVICE_REFERENCE rows match only
	 * when both columns agree.
	 */
	private static final HashMap KEYS = new HashMap();
	static {
		KEYS.put("SERVICES", new String[] { "SERVICE_ID_NAME" });
		KEYS.put("PREVIEW_DATA", new String[] { "PDR_ID_NAME" });
		KEYS.put("PURCHASE_ITEM", new String[] { "PURCHASEITEM_ID_NAME" });
		KEYS.put("PURCHASE_DATA", new String[] { "PURCHASEDATA_ID_NAME" });
		KEYS.put("SERVICE_REFERENCE", new String[] { "SPURCHASEITEM_ID_NAME", "SERVICE_REF_ID_NAME" });
	}

	private final DatabaseHelper database;
	private final ListResultListener listener;

	public ServiceGuideRequest(DatabaseHelper database, ListResultListener listener) {
		this.database = database;
		this.listener = listener;
	}

	protected Object parse(Element root) {
		List written = new ArrayList();
		SQLiteDatabase db = database.getWritableDatabase();
		List tables = root.all("table");
		for (int i = 0; i < tables.size(); i++) {
			Element table = (Element) tables.get(i);
			String[] keys = (String[]) KEYS.get(table.get("name"));
			if (keys == null)
				continue;
			List rows = rows(table);
			for (int j = 0; j < rows.size(); j++) {
				HashMap row = (HashMap) rows.get(j);
				// For SERVICE_REFERENCE the loop builds "SPURCHASEITEM_ID_NAME = ? AND
				// SERVICE_REF_ID_NAME = ?", with the row's two key values bound in that order as
				// strings.
				String where = keys[0] + " = ?";
				String[] values = new String[keys.length];
				for (int k = 0; k < keys.length; k++) {
					where = k == 0 ? where : where + " AND " + keys[k] + " = ?";
					values[k] = "" + row.get(keys[k]);
				}
				// Delete then insert acts as a replace by key, so within one answer a later row
				// with the same key replaces an earlier one.
				db.delete(table.get("name"), where, values);
				database.insert(table.get("name"), row);
			}
			// A listed table is reported even when it had no rows.
			written.add(table.get("name"));
		}
		HashMap cache = SessionData.getInstance().cache;
		// Only the first promo element is used. Without one, the cached promoData is left as it
		// was.
		if (!root.all("promo").isEmpty())
			cache.put("promoData", promo((Element) root.all("promo").get(0)));
		// Without a timestamp, freeServices and contentcount keep their previous values. With one
		// they are replaced whole, and are empty if no paid or count elements came.
		if (root.get("timestamp") != null) {
			HashMap paid = new HashMap();
			for (Iterator it = root.all("paid").iterator(); it.hasNext();)
				paid.put(((Element) it.next()).get("id"), "1");
			cache.put("freeServices", paid);
			HashMap counts = new HashMap();
			for (Iterator it = root.all("count").iterator(); it.hasNext();) {
				Element count = (Element) it.next();
				counts.put(count.get("id"), count.get("info"));
			}
			cache.put("contentcount", counts);
		}
		return written;
	}

	protected void deliver(Object result, int status) {
		listener.onResult((List) result);
	}

	/**
	 * Builds the tabs, the genre groups of service ids, and the sections, whose items are each
	 * item element's attribute map as it stands.
	 */
	private static PromoData promo(Element promo) {
		PromoData data = new PromoData();
		data.promoTitle = promo.get("title");
		data.promoMessage = promo.get("message");
		data.sortOrder = promo.get("sortOrder");
		data.services = new ArrayList();
		for (Iterator it = promo.all("tab").iterator(); it.hasNext();) {
			Element tab = (Element) it.next();
			ServiceItem item = new ServiceItem();
			item.serviceType = EngineUtils.parseInt(tab.get("type"));
			item.name = tab.get("name");
			item.isDefault = tab.get("default");
			data.services.add(item);
		}
		data.promoGroups = new ArrayList();
		for (Iterator it = promo.all("group").iterator(); it.hasNext();) {
			Element element = (Element) it.next();
			PromoGroup group = new PromoGroup();
			group.genre = element.get("genre");
			group.services = new ArrayList();
			for (Iterator services = element.all("service").iterator(); services.hasNext();) {
				PromoService service = new PromoService();
				service.serviceIdName = ((Element) services.next()).get("id");
				group.services.add(service);
			}
			data.promoGroups.add(group);
		}
		data.sections = new ArrayList();
		for (Iterator it = promo.all("section").iterator(); it.hasNext();) {
			Element element = (Element) it.next();
			PromoSection section = new PromoSection();
			section.title = element.get("title");
			section.items = new ArrayList();
			for (Iterator items = element.all("item").iterator(); items.hasNext();)
				section.items.add(((Element) items.next()).attributes);
			data.sections.add(section);
		}
		return data;
	}
}

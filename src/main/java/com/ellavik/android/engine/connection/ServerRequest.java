/*
 * Builds content-server URLs from the session's sgdu address and msisdn, and as the
 * DownloadCallback turns the XML answer into a tree of Element nodes that the subclass's parse()
 * maps to a result. onResponseCode must arrive before onStream, because onStream parses only when
 * the stored status is 200. The result and the status then go to deliver(), with a null result
 * when the request or the parse failed. Static factories adapt listener and callback types, and
 * static helpers turn the tree into row maps, fragment objects, SubscriptionItems or stored
 * purchases.
 */
package com.ellavik.android.engine.connection;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ellavik.android.engine.callback.FragmentListCallback;
import com.ellavik.android.engine.callbacks.DownloadCallback;
import com.ellavik.android.engine.core.fragment.AccessFragment;
import com.ellavik.android.engine.core.fragment.ContentFragment;
import com.ellavik.android.engine.core.fragment.PreviewDataFragment;
import com.ellavik.android.engine.core.fragment.ScheduleFragment;
import com.ellavik.android.engine.data.content.MovieItem;
import com.ellavik.android.engine.data.fragment.PurchaseData;
import com.ellavik.android.engine.data.fragment.PurchaseItem;
import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.subscription.SubscriptionItem;
import com.ellavik.android.engine.helper.database.DatabaseHelper;
import com.ellavik.android.engine.listener.ListResultListener;
import com.ellavik.android.engine.utils.EngineUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A request to the content server (/sgdu/...): the XML answer is read into elements, parsed by the subclass and handed back. */
public abstract class ServerRequest implements DownloadCallback {
	/** One XML element: its name, attributes and child elements. */
	public static class Element {
		/**
		 * The tag name as the pull parser reports it; text content is not kept anywhere in the
		 * tree.
		 */
		public String name;
		public HashMap attributes = new HashMap();
		public ArrayList children = new ArrayList();

		public String get(String attribute) {
			return (String) attributes.get(attribute);
		}

		/**
		 * Looks only at direct children and matches the name exactly; grandchildren are not
		 * searched, and the list is empty when nothing matches.
		 */
		public List all(String childName) {
			ArrayList found = new ArrayList();
			for (int i = 0; i < children.size(); i++)
				if (((Element) children.get(i)).name.equals(childName))
					found.add(children.get(i));
			return found;
		}
	}

	/**
	 * Set by onResponseCode and forced to -1 when the answer cannot be parsed.
	 */
	private int status;

	protected abstract Object parse(Element root) throws Exception;

	/**
	 * Called exactly once per onStream, with a null result whenever the status was not 200 or
	 * parsing failed.
	 */
	protected abstract void deliver(Object result, int status);

	public static String url(String path, String... params) {
		SessionData session = SessionData.getInstance();
		// The encoded msisdn is always the first query parameter; a null msisdn becomes an empty
		// value.
		StringBuilder url = new StringBuilder("http://").append(session.sgduIp).append("/sgdu/").append(path).append("?msisdn=").append(encode(session.msisdn));
		// Params are read as name/value pairs, e.g. ("page","2","size","10") adds &page=2&size=10.
		// A trailing name without a value is skipped by the i + 1 test. Only values are encoded,
		// names are appended as given.
		for (int i = 0; i + 1 < params.length; i += 2)
			url.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
		return url.toString();
	}

	private static String encode(String value) {
		try {
			// Both a null value and an encoding failure give an empty string, so building the URL
			// never throws here.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final void onResponseCode(int statusCode) {
		status = statusCode;
	}

	public final void onStream(InputStream body) {
		Object result = null;
		// Example: status 404 leads to deliver(null, 404); status 200 with malformed XML leads to
		// deliver(null, -1).
		if (status == 200 && body != null) {
			try {
				XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
				parser.setInput(body, "UTF-8");
				result = parse(read(parser));
			} catch (Exception e) {
				Log.e("EngineConnection", "bad answer: " + e);
				// Lets subclasses tell a broken answer from a good one, since the HTTP status
				// alone would still say 200.
				status = -1;
			}
		}
		deliver(result, status);
	}

	private static Element read(XmlPullParser parser) throws Exception {
		// Stack of elements whose end tag has not been seen yet; the top of the stack is the
		// parent of the next start tag.
		ArrayList open = new ArrayList();
		Element root = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				Element element = new Element();
				element.name = parser.getName();
				for (int i = 0; i < parser.getAttributeCount(); i++)
					element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				// The first start tag becomes the root and every later one is attached to the
				// element on top of the stack. A document with no elements yields a null root.
				if (open.isEmpty())
					root = element;
				else
					((Element) open.get(open.size() - 1)).children.add(element);
				open.add(element);
			} else if (event == XmlPullParser.END_TAG) {
				// Each end tag closes the innermost open element; the pull parser reports tags in
				// matched pairs.
				open.remove(open.size() - 1);
			}
		}
		return root;
	}

	/** Hands the <row> maps to the listener, null when the request failed. */
	public static ServerRequest toRows(final ListResultListener listener) {
		return new ServerRequest() {
			protected Object parse(Element root) {
				// Returns one attribute map per <row> child of the root.
				return rows(root);
			}

			protected void deliver(Object result, int status) {
				// On failure the listener receives null rather than an empty list.
				listener.onResult((List) result);
			}
		};
	}

	/** Hands the fragments, the "more" flag and the HTTP status to the callback. */
	public static ServerRequest toFragments(final FragmentListCallback callback) {
		return new ServerRequest() {
			// Kept per request instance; it stays false when parse() never runs, as on a failed
			// request.
			private boolean more;

			protected Object parse(Element root) {
				// Only the exact string "true" counts; a missing attribute or any other value
				// means no further page.
				more = "true".equals(root.get("more"));
				return fragments(root);
			}

			protected void deliver(Object result, int status) {
				// On failure the list is null, more is false, and status is the HTTP status or -1.
				callback.onFragmentsLoaded((List) result, more, status);
			}
		};
	}

	public static List rows(Element root) {
		ArrayList rows = new ArrayList();
		// Only direct <row> children are used, and each element's own attribute map is added to
		// the list as it is.
		List elements = root.all("row");
		for (int i = 0; i < elements.size(); i++)
			rows.add(((Element) elements.get(i)).attributes);
		return rows;
	}

	public static List fragments(Element root) {
		ArrayList fragments = new ArrayList();
		List elements = root.all("fragment");
		for (int i = 0; i < elements.size(); i++) {
			Element element = (Element) elements.get(i);
			// The type attribute picks the class to build; a fragment with a missing or unknown
			// type is skipped, and missing attributes leave null fields.
			String type = element.get("type");
			if ("CONTENT".equals(type)) {
				ContentFragment fragment = new ContentFragment();
				fragment.contentId = element.get("contentId");
				fragment.name = element.get("name");
				fragment.genre = element.get("genre");
				fragment.description = element.get("description");
				fragment.keywords = element.get("keywords");
				fragment.category = element.get("category");
				fragment.previewDataRef = element.get("previewDataRef");
				fragments.add(fragment);
			} else if ("SCHEDULE".equals(type)) {
				ScheduleFragment fragment = new ScheduleFragment();
				fragment.scheduleId = element.get("scheduleId");
				fragment.contentRef = element.get("contentRef");
				fragments.add(fragment);
			} else if ("ACCESS".equals(type)) {
				AccessFragment fragment = new AccessFragment();
				fragment.groupIds = element.get("groupIds");
				// Among these fields, only bandwidth and accessType are converted to ints, through
				// EngineUtils.parseInt; everything else stays as a string.
				fragment.bandwidth = EngineUtils.parseInt(element.get("bandwidth"));
				fragment.accessType = EngineUtils.parseInt(element.get("accessType"));
				fragment.accessUrl = element.get("accessUrl");
				fragment.scheduleRef = element.get("scheduleRef");
				fragment.contentRef = element.get("contentRef");
				fragment.accessInfo = element.get("accessInfo");
				fragment.streamType = element.get("streamType");
				fragments.add(fragment);
			} else if ("PREVIEW_DATA".equals(type)) {
				PreviewDataFragment fragment = new PreviewDataFragment();
				fragment.previewId = element.get("previewId");
				fragment.previewData = element.get("previewData");
				fragments.add(fragment);
			} else if ("PURCHASE_ITEM".equals(type)) {
				PurchaseItem fragment = new PurchaseItem();
				fragment.id = element.get("id");
				fragment.name = element.get("name");
				fragment.closed = element.get("closed");
				// contentIds and serviceIds are comma-separated lists in the attribute, split here
				// into lists.
				fragment.contentIds = split(element.get("contentIds"));
				fragment.serviceIds = split(element.get("serviceIds"));
				fragments.add(fragment);
			} else if ("PURCHASE_DATA".equals(type)) {
				PurchaseData fragment = new PurchaseData();
				fragment.id = element.get("id");
				fragment.purchaseItemRef = element.get("purchaseItemRef");
				fragment.description = element.get("description");
				fragment.priceInfo = element.get("priceInfo");
				fragment.termsOfUse = element.get("termsOfUse");
				fragments.add(fragment);
			} else if ("MOVIE".equals(type)) {
				// A MOVIE element becomes a MovieItem, whose fragmentType is also "CONTENT", so
				// fragmentType alone does not separate movies from ContentFragments.
				MovieItem fragment = new MovieItem();
				fragment.serviceId = element.get("serviceId");
				fragment.contentId = element.get("contentId");
				fragment.name = element.get("name");
				fragment.title = element.get("title");
				fragment.imageUrl = element.get("imageUrl");
				fragment.plot = element.get("plot");
				fragment.stars = element.get("stars");
				fragment.duration = element.get("duration");
				fragment.durationLabel = element.get("durationLabel");
				fragment.details = element.get("details");
				fragment.priceCategory = element.get("priceCategory");
				fragment.serviceTypeId = element.get("serviceTypeId");
				fragment.adEnabled = element.get("adEnabled");
				fragments.add(fragment);
			}
		}
		return fragments;
	}

	private static List split(String values) {
		// Example: "a,b" gives [a, b], while null or "" gives an empty list. Spaces around commas
		// are kept, and the returned list can be modified.
		return values == null || values.length() == 0 ? new ArrayList() : new ArrayList(Arrays.asList(values.split(",")));
	}

	/** The <purchase> children as SubscriptionItems. */
	public static List purchases(Element root) {
		ArrayList items = new ArrayList();
		List elements = root.all("purchase");
		for (int i = 0; i < elements.size(); i++) {
			Element purchase = (Element) elements.get(i);
			SubscriptionItem item = new SubscriptionItem();
			// The pitem attribute becomes packId and pdata becomes productId.
			item.packId = purchase.get("pitem");
			item.productId = purchase.get("pdata");
			// start and end are converted with EngineUtils.parseLong, as is end when it is stored
			// below.
			item.startTime = EngineUtils.parseLong(purchase.get("start"));
			item.endTime = EngineUtils.parseLong(purchase.get("end"));
			items.add(item);
		}
		return items;
	}

	/** Keeps the session's subscribed maps (service id -> pack, pack -> purchase data) and SUBSCRIPTION_DETAILS in step with all the purchases. */
	public static void storePurchases(Element root, Context context) {
		HashMap services = new HashMap();
		HashMap packs = new HashMap();
		DatabaseHelper database = new DatabaseHelper(context);
		SQLiteDatabase db = database.getWritableDatabase();
		// Every existing row is deleted first, so the table holds only this answer; an answer with
		// no purchases empties both the table and the cached maps.
		db.delete("SUBSCRIPTION_DETAILS", null, null);
		List elements = root.all("purchase");
		for (int i = 0; i < elements.size(); i++) {
			Element purchase = (Element) elements.get(i);
			// Pack id maps to its purchase data id; when the same pitem appears twice, the later
			// purchase wins.
			packs.put(purchase.get("pitem"), purchase.get("pdata"));
			List serviceElements = purchase.all("service");
			for (int j = 0; j < serviceElements.size(); j++)
				services.put(((Element) serviceElements.get(j)).get("id"), purchase.get("pitem"));
			ContentValues row = new ContentValues();
			row.put("PITEM_REF_NAME", purchase.get("pitem"));
			row.put("PDATA_REF_NAME", purchase.get("pdata"));
			row.put("END_TIME", EngineUtils.parseLong(purchase.get("end")));
			db.insert("SUBSCRIPTION_DETAILS", null, row);
		}
		database.close();
		HashMap cache = SessionData.getInstance().cache;
		cache.put("subscribedServices", services);
		cache.put("subscribedpitemlist", packs);
		// Written as the string "true", not a Boolean, after both maps are in place.
		cache.put("subscribedServicesPrepared", "true");
	}
}

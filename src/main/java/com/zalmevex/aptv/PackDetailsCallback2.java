/*
 * Builds the per-type service sections of a pack details view from a list of pack services. For
 * each type id gathered by PackTypeCallback, it inflates a section, titles it from the type, and
 * adds one numbered row per matching service. A text version of the same list is built in markup.
 * The view is then shown as a popup on the main thread through ShowPackDetailsRunnable.
 */
package com.zalmevex.aptv;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavik.android.engine.listener.ListResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of the pack details
 */
final class PackDetailsCallback2 implements ListResultListener {

	final PackTypeCallback parent;
	final List serviceTypes;

	PackDetailsCallback2(PackTypeCallback parent, List servName) {
		this.parent = parent;
		this.serviceTypes = servName;
	}

	@Override
	public void onResult(final List resultMap) {
		// A null or empty result adds no sections and shows no popup.
		if ((resultMap != null) && (resultMap.size() != 0)) {
			String markup = new String();
			int typeCount = 0;
			for (int typeLoop = 0; typeLoop < this.serviceTypes.size(); typeLoop++) {
				boolean itemPurchased = false;
				typeCount = 0;
				View v = this.parent.host.inflater.inflate(R.layout.packdetails_inner, null);
				TextView typeNameLabel = (TextView) v.findViewById(R.id.itemtitle);
				LinearLayout itemsList = (LinearLayout) v.findViewById(R.id.detailedlist);
				for (int serviceLoop = 0; serviceLoop < resultMap.size(); serviceLoop++) {

					if (((String) ((HashMap) resultMap.get(serviceLoop))
							.get("PACKSUBSCRIBED"))
							.equalsIgnoreCase("1")) {

					}

					if (((String) serviceTypes.get(typeLoop))
							.equalsIgnoreCase((String) ((HashMap) resultMap.get(serviceLoop))
									.get("SERVICE_TYPE_ID"))) {
						// The first match of a type writes its heading and is numbered 1; later
						// matches count up. Example: three services of type "4" give the "Videos:"
						// heading and rows 1, 2 and 3.
						if (!itemPurchased) {
							markup += "\n";
							typeCount = 1;
							// Types "1" and "4" get fixed titles; any other type uses the row's
							// SERVICE_TYPE_NAME.
							if (((String) serviceTypes.get(typeLoop)).equalsIgnoreCase("1")) {
								markup += "TV:\n";
								typeNameLabel.setText("Live TV channels:");
							} else if (((String) serviceTypes.get(typeLoop))
									.equalsIgnoreCase("4")) {
								markup += "VIDEOS:\n";
								typeNameLabel.setText("Videos:");
							} else {
								markup += (String) ((HashMap) resultMap.get(serviceLoop))
										.get("SERVICE_TYPE_NAME") + ":\n";
								typeNameLabel.setText(
										(String) ((HashMap) resultMap.get(serviceLoop))
												.get("SERVICE_TYPE_NAME") + " :");
							}
							itemPurchased = true;
						} else {
							typeCount++;

						}

						markup += (Integer.toString(typeCount) + ". ");
						markup += (String) ((HashMap) resultMap.get(serviceLoop))
								.get("SERVICE_NAME");
						markup += "\n";
						View item = this.parent.host.inflater
								.inflate(R.layout.packdetails_inner_item, null);
						((TextView) item.findViewById(R.id.itemservicename))
								.setText(
										" " + Integer.toString(typeCount) + ". "
												+ (String) ((HashMap) resultMap.get(serviceLoop))
												.get("SERVICE_NAME"));
						itemsList.addView(item);
						itemPurchased = true;
					}

				}

				// Only sections that got at least one row are added to the container.
				if (itemPurchased) {
					parent.container.addView(v);
				}
			}
			// Posting to the main looper shows the popup on the UI thread, whichever thread
			// delivers this result.
			Handler uiThreadHandler = new Handler(Looper.getMainLooper());
			uiThreadHandler.post(new ShowPackDetailsRunnable(this));
		} else {
			List resultMap1 = new ArrayList();
			resultMap1.add("PITEM_REF_NAME");

		}
	}
}

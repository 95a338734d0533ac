/*
 * Shows the offered packs in a popup. It wraps them in PackListData, inflates the subscriptionlist
 * layout and titles it with the movie name, then adds one adapter view per pack to the packlist
 * container. When PackListData holds no pack list, the movie plays instead of a popup appearing.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.adapter.PackAdapter;
import com.symetia.data.PackListData;

import java.util.List;

final class SubscriptionListRunnable
implements Runnable {
	private final SubscriptionListCallback callbackHost;
	private final List items;

	SubscriptionListRunnable(SubscriptionListCallback callbackHost, List items) {
		this.callbackHost = callbackHost;
		this.items = items;
	}

	@Override
	public final void run() {
		PackListData packData = new PackListData(this.items, this.callbackHost.screen.dataHelper, this.callbackHost.screen.moreClickListener, (byte) 0);
		View view = this.callbackHost.screen.inflater.inflate(R.layout.subscriptionlist, null);
		TextView textView = (TextView) view.findViewById(R.id.servicename);
		textView.setText(this.callbackHost.screen.currentMovie.title + " is available with the following packs:");
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.packlist);
		PackAdapter packAdapter = new PackAdapter(this.callbackHost.screen.context);
		packData.inflater = this.callbackHost.screen.inflater;
		packAdapter.setData(packData);
		// A null pack list dismisses progress and plays at once, so no empty popup appears.
		if (packData.packs == null) {
			this.callbackHost.screen.dismissProgress();
			MoviesFragment.playHighlightedMovie(this.callbackHost.screen);
			return;
		}
		int index = 0;
		while (index < packData.packs.size()) {
			// Each row is inflated fresh by the adapter with no recycled view or parent, then
			// added in pack order.
			View packEntry = packAdapter.getView(index, null, null);
			// All rows share the screen's backClickListener, so a row click is handled there.
			packEntry.setOnClickListener(this.callbackHost.screen.backClickListener);
			linearLayout.addView(packEntry);
			++index;
		}
		// Progress is dismissed just before the popup is shown.
		this.callbackHost.screen.dismissProgress();
		this.callbackHost.screen.showPopup(view, null);
	}
}

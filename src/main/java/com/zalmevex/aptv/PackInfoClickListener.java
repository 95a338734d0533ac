/*
 * Opens the details of the pack in a tapped view's tag. It inflates the pack details layout, wires
 * its button to SubscribeClickListener, and fills in the name and a description built from the
 * channel counts. The service list is filled later: fetchServiceTypes hands the result to
 * PackTypeCallback, which leads to the popup. Errors such as a missing tag or a non-numeric count
 * are printed and swallowed.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.data.PackData;
import com.symetia.data.ViewHolder;

/**
 * Click listener to get active pack details
 */
final class PackInfoClickListener implements View.OnClickListener {
	final IplFragment host;

	PackInfoClickListener(IplFragment parentView) {
		this.host = parentView;
	}


	@Override
	public void onClick(View v) {
		try {
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			PackData item = (PackData) viewHolder.item;
			if (item != null) {
				IplFragment parentView = this.host;
				if (item.serviceId != null) {
					View view = parentView.inflater.inflate(R.layout.packdetails, null);
					Button button = (Button) view.findViewById(R.id.subscribe);
					button.setOnClickListener(new SubscribeClickListener(parentView));
					((TextView) view.findViewById(R.id.packname)).setText(item.packName);
					TextView dec = (TextView) view.findViewById(R.id.packdec);
					String desc = "";
					boolean live = false;
					if (item.liveChannelCount != null) {
						// Counts above 1 take the plural; "1" or "0" reads "Channel".
						if (Integer.parseInt(item.liveChannelCount) > 1) {
							desc = item.liveChannelCount + " Live TV Channels";
						} else {
							desc = item.liveChannelCount + " Live TV Channel";
						}
						live = true;
					}
					if (item.videoChannelCount != null) {
						// A comma joins the video part to a live part; with no live count the text
						// starts with a space. Example: counts "3" and "1" give "3 Live TV
						// Channels, 1 Video Channel".
						desc += (live) ? ", " : " ";
						if (Integer.parseInt(item.videoChannelCount) > 1) {
							desc += item.videoChannelCount + " Video Channels";
						} else {
							desc += item.videoChannelCount + " Video Channel";
						}
					}
					if (item.description != null) {
						desc += (" " + item.description);
					}
					dec.setText(desc);
					LinearLayout list = (LinearLayout) view.findViewById(R.id.detailedlist);
					parentView.dataHelper.fetchServiceTypes(new PackTypeCallback(parentView, item, list, view));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

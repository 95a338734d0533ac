/*
 * Shows a pack details popup for the settings pack selector, using the SettingsCarouselData in the
 * tapped info button's tag. The popup shows the pack's label and description and one section,
 * titled by the data's title, holding a single row of service names. Its button's label and
 * listener depend on the subscribed flag. Without a tag, a toast says no information is available.
 */
package com.zalmevex.aptv;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symetia.data.SettingsCarouselData;

/**
 * Click listener to handle info button click in pack selector
 */
final class SettingsPackInfoClickListener implements View.OnClickListener {

	final SettingsFragment mainFragment;

	SettingsPackInfoClickListener(SettingsFragment settingsFragment) {
		this.mainFragment = settingsFragment;
	}

	@Override
	public void onClick(View v) {
		// A tag that is not a SettingsCarouselData throws a ClassCastException at the cast below.
		if (v.getTag() == null) {

			Toast.makeText(this.mainFragment.context, "No information available for the selected pack", Toast.LENGTH_LONG).show();
		} else {
			SettingsCarouselData temp = (SettingsCarouselData) v.getTag();
			if (temp != null) {
				SettingsFragment currentFragment = this.mainFragment;
				View popUpView = currentFragment.inflater.inflate(R.layout.packdetails, null);
				Button okButton = (Button) popUpView.findViewById(R.id.subscribe);
				((TextView) popUpView.findViewById(R.id.packname)).setText(temp.primaryLabel);
				((TextView) popUpView.findViewById(R.id.packdec)).setText(temp.description);
				// The button's tag is the same pack data as the info button's.
				okButton.setTag(temp);
				// subscribed "true", in any case, turns the button into an OK that only shows
				// progress. Any other value, including null, uses the package listener.
				if (temp.subscribed != null) {
					if (temp.subscribed.equalsIgnoreCase("true")) {
						okButton.setText("OK");
						okButton.setOnClickListener(new OkClickListener(currentFragment));
					} else {
						okButton.setOnClickListener(currentFragment.packageClickListener);
					}
				} else {
					okButton.setOnClickListener(currentFragment.packageClickListener);
				}
				// The section comes from the inner layout and goes under the popup's own
				// detailedlist container.
				View v2 = currentFragment.inflater.inflate(R.layout.packdetails_inner, null);
				LinearLayout detailParent = (LinearLayout) popUpView.findViewById(R.id.detailedlist);
				((TextView) v2.findViewById(R.id.itemtitle)).setText(temp.title);
				LinearLayout list = (LinearLayout) v2.findViewById(R.id.detailedlist);
				// A single item row is added: the pack's services.
				View serviceRow = currentFragment.inflater.inflate(R.layout.packdetails_inner_item, null);
				((TextView) serviceRow.findViewById(R.id.itemservicename)).setText(temp.serviceNames);
				list.addView(serviceRow);
				detailParent.addView(v2);
				currentFragment.showPopup(popUpView, null);
			}
		}
	}
}

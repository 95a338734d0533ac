/*
 * Only shows the settings fragment's progress indicator; set as the OK button of a pack whose
 * subscribed flag is "true".
 */
package com.zalmevex.aptv;

import android.view.View;

final class OkClickListener implements View.OnClickListener {

	final SettingsFragment mainFragment;

	OkClickListener(SettingsFragment settingsFragment) {
		mainFragment = settingsFragment;
	}

	@Override
	public void onClick(View v) {
		mainFragment.showProgress();
	}
}

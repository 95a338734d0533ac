/*
 * On a tap, gives the genre selector a light grey background and opens the settings fragment's
 * genre popup.
 */
package com.zalmevex.aptv;

import android.graphics.Color;
import android.view.View;

/**
 * Click listener to handle click on highlight item
 */
final class HighlightClickListener implements View.OnClickListener {

	final SettingsFragment mainFragment;

	HighlightClickListener(SettingsFragment mainFragment) {
		this.mainFragment = mainFragment;
	}

	@Override
	public void onClick(View v) {
		this.mainFragment.genreSelector.setBackgroundColor(Color.parseColor("#D8D8D8"));
		SettingsFragment.showGenrePopup(this.mainFragment);
	}
}

package com.zalmevex.aptv;

import android.view.View;

final class SubscribeClickListener implements View.OnClickListener {

	final IplFragment host;

	/**
	 * This will hide the progress bar in the pack detail view
	 *
	 * @param parentActivity
	 */
	SubscribeClickListener(IplFragment parentActivity) {
		this.host = parentActivity;
	}

	/**
	 * Refreshes the view first and then hides progress. Nothing is subscribed here.
	 */
	@Override
	public void onClick(View v) {
		this.host.refreshView();
		this.host.hideProgress();
	}
}

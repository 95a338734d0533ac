/*
 * Shows, as a popup of its host fragment, the pack details view held by the PackTypeCallback
 * behind the given callback.
 */
package com.zalmevex.aptv;

/**
 * Display the detailed pack info
 */
final class ShowPackDetailsRunnable implements Runnable {

	final PackDetailsCallback2 parent;

	ShowPackDetailsRunnable(PackDetailsCallback2 parent) {
		this.parent = parent;
	}


	@Override
	public void run() {
		this.parent.parent.host.showPopup(this.parent.parent.view, null);
	}
}

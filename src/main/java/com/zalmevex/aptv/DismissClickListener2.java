/*
 * Click handler that dismisses a dialog and asks a NetworkSwitcher to turn Wi-Fi off, passing a
 * WifiDisabledCallback. It then shows progress and calls AptvNew.clearSession on the activity.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.symetia.utils.NetworkSwitcher;
import com.symetia.view.CustomDialog;

final class DismissClickListener2 implements View.OnClickListener {
	final AptvNew activity;
	final CustomDialog dialog;

	DismissClickListener2(AptvNew activity, CustomDialog customDialog) {
		this.activity = activity;
		this.dialog = customDialog;
	}

	@Override
	public final void onClick(View view) {
		// An exception in any step is only printed, and the steps after it are skipped.
		try {
			this.dialog.dismiss();
			NetworkSwitcher networkSwitcher = new NetworkSwitcher(this.activity);
			networkSwitcher.disableWifi(new WifiDisabledCallback(this));
			this.activity.showProgressDialog();
			AptvNew.clearSession(this.activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

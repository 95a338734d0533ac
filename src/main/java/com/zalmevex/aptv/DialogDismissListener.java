/*
 * On a tap, dismisses the given dialog, finishes the activity and then exits the app through
 * EngineUtils, in that order.
 */
package com.zalmevex.aptv;

import android.view.View;

import com.ellavik.android.engine.utils.EngineUtils;
import com.symetia.view.CustomDialog;

final class DialogDismissListener implements View.OnClickListener {

	final AptvNew activity;
	final CustomDialog dialog;

	DialogDismissListener(AptvNew activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		this.activity.finish();
		EngineUtils.exitApp();

	}
}

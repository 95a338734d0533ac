package com.symetia.view;

import android.app.Activity;
import android.view.View;

/** Ok of BaseActivity.showAlert: the screen cannot go on, so the dialog and the screen close. */
final class AlertOkListener implements View.OnClickListener {
	private final Activity activity;
	private final CustomDialog dialog;

	AlertOkListener(Activity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}
}

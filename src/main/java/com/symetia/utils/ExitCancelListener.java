package com.symetia.utils;

import android.view.View;

import com.symetia.view.CustomDialog;

/** "No" on the exit prompt: only closes the prompt. */
final class ExitCancelListener implements View.OnClickListener {
	final CustomDialog dialog;

	ExitCancelListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}

package com.symetia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** A dialog without a title bar; its callers give it the content layout. */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}

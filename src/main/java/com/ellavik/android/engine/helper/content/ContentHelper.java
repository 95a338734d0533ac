package com.ellavik.android.engine.helper.content;

import android.content.Context;

import com.ellavik.android.engine.connection.ServerHelper;

/** The content helper of a tab; it only cancels its pending requests. */
public class ContentHelper extends ServerHelper {
	public ContentHelper(Context context) {
		super(context);
	}
}

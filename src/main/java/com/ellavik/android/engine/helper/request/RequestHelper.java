package com.ellavik.android.engine.helper.request;

import android.content.Context;

/** Constructed by the screens before a pack lookup; it holds nothing. */
public class RequestHelper {
	public RequestHelper(Context context) {
	}
}

package com.ellavik.android.engine.callback;

import java.util.List;

/** One page of fragments or items, whether another page exists, and the HTTP status (200 = ok). */
public interface FragmentListCallback {
	void onFragmentsLoaded(List items, boolean hasMore, int statusCode);
}

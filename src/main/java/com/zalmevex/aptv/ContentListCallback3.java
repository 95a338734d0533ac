package com.zalmevex.aptv;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.callback.FragmentListCallback;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.List;

/**
 * Anonymous implementation of <code>ContentListener</code>
 */
final class ContentListCallback3 implements FragmentListCallback {

	final IplFragment activity;
	final String contentId;
	/**
	 * Screen properties, always null
	 */
	final ScreenProperties properties;

	ContentListCallback3(IplFragment activity, String contentID) {
		this.activity = activity;
		this.contentId = contentID;
		this.properties = null;
	}

	/**
	 * Stores the retrieved content list and fetches the content of the requested state
	 */
	@Override
	public void onFragmentsLoaded(List list, boolean isFree, int state) {
		// Stored under "onecontentlist" so PlayContentRunnable can read this list back from the
		// shared engine data when it builds the carousel.
		SessionData.getInstance().cache.put("onecontentlist", list);

		Common.organizeContentData(list, this.activity.contentIndex, this.activity.genreMap);

		this.activity.fetchContent(this.contentId);
	}
}

package com.zalmevex.aptv;

import com.ellavik.android.engine.core.data.EngineData;
import com.ellavik.android.engine.listener.ContentListener;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.List;

/**
 * Anonymous implementation of <code>ContentListener</code>
 */
final class ContentListCallback3 implements ContentListener {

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
	 * Stores the retrieved content list and plays the requested content
	 */
	@Override
	public void onContentList(List list, boolean isFree, int state) {
		// Stored under "onecontentlist" so PlayContentRunnable can read this list back from the
		// shared engine data when it builds the carousel.
		EngineData.getInstance().sharedData.put("onecontentlist", list);

		Common.organizeContentData(list, this.activity.contentIndex, this.activity.genreMap);

		this.activity.playContent(this.contentId);
	}
}

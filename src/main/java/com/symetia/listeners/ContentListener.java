/*
 * Callbacks through which a tab drives its host activity: popups, content views, the wait dialog,
 * touch handling and back navigation.
 */
package com.symetia.listeners;

import android.view.View;

import com.symetia.data.AccessInfoData;
import com.symetia.data.ScreenProperties;
import com.symetia.utils.Common;

import java.util.List;

/** What a tab asks of the activity that shows it. */
public interface ContentListener {

	void setTouchTarget(View view);

	void showPopup(View contentView, View anchor);

	/**
	 * Takes the view type, the search and service lists, an index, and the screen state and access
	 * entry to show.
	 */
	void showContent(Common.ViewType viewType, List searchData, List serviceData, int index, ScreenProperties screenProperties, AccessInfoData accessInfo);

	void hidePopup();

	void showContentView(int index);

	void showWaitDialog();

	void hideWaitDialog();

	void dismissPopups();

	void clearTouchListeners();

	void dismissVersionDialog();

	void handleBack();
}

package com.google.android.apps.iosched.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The pages that follow the TabRow's selected tab: only the current screen shows. */
public class Workspace extends FrameLayout {

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentScreen(int position) {
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
	}
}

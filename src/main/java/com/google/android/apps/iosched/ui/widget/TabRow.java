/*
 * Shows a horizontally scrolling strip of tabs, each inflated from a layout into one inner
 * LinearLayout that is the scroll view's only child. A tap maps the tapped view's index to the
 * listener and the workspace. Before the first layout, focusTab records the requested position.
 * onLayout then turns that tracking off and replays the position with a smooth scroll.
 */
package com.google.android.apps.iosched.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.aptv.R;
import com.symetia.listeners.TabListener;

public class TabRow extends HorizontalScrollView implements View.OnClickListener {

	private final LinearLayout tabContainer;
	private int selectedTab = 0;
	private boolean trackSelection = true; // true until the next layout pass
	private TabListener listener = null;
	private Workspace workspace = null;

	public TabRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabContainer = new LinearLayout(context);
		addView(tabContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
	}

	public void addTab(int resId) {
		addTab(getContext().getString(resId));
	}

	public void addTab(String text) {
		LayoutInflater.from(getContext()).inflate(R.layout.tab, tabContainer, true);
		// Because inflate attaches to the container, it returns the container rather than the tab,
		// so the new tab is fetched as the last child.
		LinearLayout tab = (LinearLayout) tabContainer.getChildAt(tabContainer.getChildCount() - 1);
		((TextView) tab.findViewById(R.id.title)).setText(text);
		tab.setOnClickListener(this);
		// With tracking back on, a focusTab call made before the next layout is remembered and
		// replayed by onLayout.
		trackSelection = true; // if first tab added, we should resume tracking
		                       // what is selected
	}

	/**
	 * Only the selected state is cleared; selectedTab and the scroll position stay as they are.
	 */
	public void disableFocus() {
		final int count = tabContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			tabContainer.getChildAt(i).setSelected(false);
		}
		
	}

	public void focusTab(int position, boolean smooth) {
		if (trackSelection) {
			selectedTab = position;
		}
		final int count = tabContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			// A position outside the tab range deselects every tab, and the null check below then
			// skips scrolling.
			tabContainer.getChildAt(i).setSelected(i == position);
		}
		final View selectedChild = tabContainer.getChildAt(position);
		if (selectedChild != null) {
			// Center the selected view
			final int scrollPos = (selectedChild.getRight() + selectedChild.getLeft() - getWidth()) / 2;
			if (smooth) {
				smoothScrollTo(scrollPos, 0);
			} else {
				scrollTo(scrollPos, 0);
			}
		}
	}

	public View getTabAt(int pos) {
		// Child 0 is the tab container added in the constructor.
		final LinearLayout parent = (LinearLayout) getChildAt(0);
		return parent.getChildAt(pos);
	}

	public int getTabCount() {
		final LinearLayout parent = (LinearLayout) getChildAt(0);
		return parent.getChildCount();
	}

	@Override
	public void onClick(View v) {
		// indexOfChild gives -1 for a view that is not a tab, and that value is passed on
		// unchanged.
		int position = tabContainer.indexOfChild(v);
		if(listener != null)
			listener.onIndexChanged(position);
		if(workspace != null)
			workspace.setCurrentScreen(position);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		trackSelection = false; // once we reach a layout stage turn off
		                        // selection tracking, we're live now
		int tempSelectedTab = selectedTab;
		// selectedTab is reset to -1 so later layouts do not refocus, because focusTab no longer
		// updates it once tracking is off.
		if (tempSelectedTab >= 0) {
			selectedTab = -1;
			focusTab(tempSelectedTab, true);
		}
	}

	public void removeAllTabs() {
		final LinearLayout parent = (LinearLayout) getChildAt(0);
		parent.removeAllViews();
	}

	public void setTabItemListener(TabListener tabListener) {
		listener = tabListener;
	}

	public void setWorkspace(Workspace mWorkspace) {
		workspace = mWorkspace;
	}

}

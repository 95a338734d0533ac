package com.symetia.adapter;

/** The movies screen as MovieAdapter sees it: the next page when the last movie is shown, and a fresh search. */
public interface ActivityListener {

	void loadNextPage();

	void onRefreshList();
}

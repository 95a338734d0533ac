package com.symetia.view;

/** A screen that handles the back key itself; true when it did. */
public interface ViewStateListener {

	boolean onBackPressed();
}

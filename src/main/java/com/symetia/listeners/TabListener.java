package com.symetia.listeners;

/** Told which tab the tab row switched to. */
public interface TabListener {

	void onIndexChanged(int index);
}

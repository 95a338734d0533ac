package com.ellavik.android.engine.callbacks;

/** Called once the data handed to the engine is stored. */
public interface SaveCallback {
	void onSaved();
}

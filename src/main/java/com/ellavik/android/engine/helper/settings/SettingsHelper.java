package com.ellavik.android.engine.helper.settings;

import android.content.Context;

/** The settings helper of a tab; it holds nothing. */
public class SettingsHelper {
	public SettingsHelper(Context context) {
	}
}

package com.ellavik.android.engine.listener;

import java.util.List;

// One list of rows (HashMap by upper-case column) or records, handed back by an engine lookup.
public interface ListResultListener {
	void onResult(List result);
}

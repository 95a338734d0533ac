package com.ellavik.android.engine.listeners;

/** A text answer and its HTTP status (-1 when the request failed). */
public interface StringResponseListener {
	void onResponse(String body, int status);
}

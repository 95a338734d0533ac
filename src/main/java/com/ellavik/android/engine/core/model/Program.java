package com.ellavik.android.engine.core.model;

/** An EPG programme: title and start time ("yyyy-MM-ddTHH:mm:ss"). */
public class Program {
	public String title;
	public String startTime;
}

package com.symetia.data;

/** What is being played, for the player's reports. */
public class PlaybackInfo {
	public String serviceName;
	public String contentName;
	public String url;
}

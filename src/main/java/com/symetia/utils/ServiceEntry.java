package com.symetia.utils;

/** One access entry of a content: its bandwidth, access type and URL. */
final class ServiceEntry {
	int bandwidth;
	int accessType;
	String url;
}

package com.symetia.data;

/** Root of the app's list data: anything with a title. */
public class BaseData {
	public String title;
}

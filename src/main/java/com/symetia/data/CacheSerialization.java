package com.symetia.data;

import java.io.Serializable;
import java.util.HashMap;

/** Wrapper written to disk around a cached map. */
public class CacheSerialization implements Serializable {
	private HashMap data;

	public void setData(HashMap data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}

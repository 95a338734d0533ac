package com.symetia.data;

/** The service type a tab is switched to. */
public class StateData {
	private String serviceType;

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getId() {
		return serviceType;
	}
}

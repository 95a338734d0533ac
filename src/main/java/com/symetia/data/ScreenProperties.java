/*
 * Serializable snapshot of a screen's state, read and written through getters and setters that do
 * no checks of their own. The selected service and the playing service are kept apart, next to
 * bandwidth, price category, the language filter and a subscribed-only flag. Several display
 * fields have setters only.
 */
package com.symetia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What a screen last showed (selected and playing service, quality, language filter), saved per screen key. */
public class ScreenProperties implements Serializable {
	private String selectedServiceId;
	private String serviceId;
	private String serviceName;
	private String serviceTypeId;
	private String bandwidth;
	private String priceCategory;
	/**
	 * Starts as an empty list, so getSelectedLanguages returns an empty list rather than null
	 * until setSelectedLanguages replaces it, possibly with null.
	 */
	private List selectedLanguages = new ArrayList();
	private boolean subscribedOnly;
	private String title;
	private String imageSize;
	private String info;
	private String displayName;
	private String adEnabled;
	private String type;

	public String getSelectedServiceId() {
		return selectedServiceId;
	}

	public void setSelectedServiceId(String selectedServiceId) {
		this.selectedServiceId = selectedServiceId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setServiceTypeId(String serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public String getBandwidth() {
		return bandwidth;
	}

	public void setBandwidth(String bandwidth) {
		this.bandwidth = bandwidth;
	}

	public String getPriceCategory() {
		return priceCategory;
	}

	public void setPriceCategory(String priceCategory) {
		this.priceCategory = priceCategory;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes languages changes this
	 * object's state directly.
	 */
	public List getSelectedLanguages() {
		return selectedLanguages;
	}

	/**
	 * Keeps the caller's list as given, without copying it.
	 */
	public void setSelectedLanguages(List selectedLanguages) {
		this.selectedLanguages = selectedLanguages;
	}

	public boolean isSubscribedOnly() {
		return subscribedOnly;
	}

	public void setSubscribedOnly(boolean subscribedOnly) {
		this.subscribedOnly = subscribedOnly;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageSize(String imageSize) {
		this.imageSize = imageSize;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setAdEnabled(String adEnabled) {
		this.adEnabled = adEnabled;
	}

	public void setType(String type) {
		this.type = type;
	}
}

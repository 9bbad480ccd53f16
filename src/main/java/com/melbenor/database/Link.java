/*
 * Holds one external link of a package: its description, url, a default marker and an optional
 * login name and password.
 */
package com.melbenor.database;

import com.melbenor.util.StringUtils;

/**
 * All fields stay null until set; Link is filled only by PackageItem.parseLink.
 */
public final class Link {
	
	private String description;
	private String url;
	private boolean isDefault;
	private String username;
	private String password;
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * parseLink stores "" for a missing username through optString, so links without one report
	 * false here.
	 */
	public boolean hasUsername() {
		return !StringUtils.isEmpty(username);
	}
	
	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}

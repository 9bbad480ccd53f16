/*
 * Holds one package video: its title, its description and the youtube value, filled by
 * PackageItem.parseVideo.
 */
package com.melbenor.database;

import com.melbenor.util.StringUtils;

public final class Video {
	
	private String title;
	private String description;
	private String youtube;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setYoutube(String youtube) {
		this.youtube = youtube;
	}
	
	/**
	 * False whenever StringUtils.isEmpty reports the description empty, for example when
	 * parseVideo stopped before reading it.
	 */
	public boolean hasDescription() {
		return !StringUtils.isEmpty(description);
	}
	
	public String getYoutube() {
		return youtube;
	}

}

/*
 * Holds one screenshot's title, description and image path as built by PackageItem, which skips
 * placeholder images.
 */
package com.melbenor.database;

import com.melbenor.util.StringUtils;

public final class Screenshot {

	private String title;
	private String description;
	private String image;
	private String imageSuffix;
	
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

	/**
	 * imageSuffix is appended only when StringUtils.isEmpty reports it non-empty; otherwise the
	 * stored path is returned as is.
	 */
	public String getImage() {
		return StringUtils.isEmpty(imageSuffix) ? image : image.concat(imageSuffix);
	}

	public void setImage(String image) {
		this.image = image;
	}
}

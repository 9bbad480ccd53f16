package com.melbenor.database;

/**
 * Plain holder filled by PackageItem.parseVersion; fields stay null or false when parsing stops
 * early.
 */
public final class Version {
	private String number;
	private String subversion;
	private String filename;
	private String added;
	private String installer;
	private String changelog;
	private boolean downloaded;
	private boolean installed;
	
	/**
	 * Null before setNumber, which makes string concatenation in PackageItem throw.
	 */
	public String getNumber() {
		return number;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}
	
	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
	
	public String getSubversion() {
		return subversion;
	}
	
	public void setSubversion(String subversion) {
		this.subversion = subversion;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
	
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	public boolean isInstalled() {
		return installed;
	}

	public void setAdded(String added) {
		this.added = added;
	}

	public void setInstaller(String installer) {
		this.installer = installer;
	}

	public void setChangelog(String changelog) {
		this.changelog = changelog;
	}
}

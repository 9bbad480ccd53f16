package com.melbenor.database;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.melbenor.util.StringUtils;

/**
 * The <code>Device</code> stores all the relevant data related to the settings dialog.
 * 
 */
public final class Device implements Serializable {
	
	private String sort;
	private long id;
	private String name;
	private String model;
	private String host;
	private String port;
	private String pathApi;
	private String language;
	
	/**
	 * Constructor. Calls resetDefaults() method.
	 */
	public Device() {
		resetDefaults();
	}
	
	private boolean hasBaseUrl() {
		return !StringUtils.isEmpty(getBaseUrl());
	}
	
	/**
	 * Returns the primary key.
	 * 
	 * @return
	 * 		The PK or -1 by default
	 */
	public long getId() {
		return id;
	}

	/**
	 * Sets the primary key id
	 * 
	 * @param id
	 * 		The PK
	 */
	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * Sets the name of the device.
	 * 
	 * @param name
	 * 		The name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Sets the model of the device.
	 * 
	 * @param model
	 * 		The model
	 */
	public void setModel(String model) {
		this.model = model;
	}
	
	/**
	 * Returns <code>true</code> if the primary key is not <code>-1</code>.
	 * 
	 * @return
	 * 		<code>True</code> if <code>id != -1</code>, <code>false</code> otherwise.
	 */
	public boolean hasId() {
		return id != -1;
	}
	
	/**
	 * Returns the device name.
	 * 
	 * @return
	 * 		The name or an empty string
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the host of the server.
	 * 
	 * @param host
	 * 		The host
	 */
	public void setHost(String host) {
		// Null throws NullPointerException here and in setPort and setPathApi; DeviceDao reads
		// database NULLs through them.
		this.host = host.trim();
	}
	
	/**
	 * Returns the device model.
	 * 
	 * @return
	 * 		Device model
	 */
	public String getModel() {
		return model;
	}
	
	/**
	 * Sets the port of the server. 
	 * 
	 * @param port
	 * 		The port
	 */
	public void setPort(String port) {
		this.port = port.trim();
	}

	/**
	 * Returns the host of the server.
	 * 
	 * @return
	 * 		The host
	 */
	public String getHost() {
		return host;
	}

	/** 
	 * Sets the additional path information to the server.
	 * 
	 * @param pathApi
	 * 		The path additionally to the host in order to reach the API
	 */
	public void setPathApi(String pathApi) {
		this.pathApi = pathApi.trim();
	}

	/**
	 * Returns the port.
	 * 
	 * @return
	 * 		The port
	 */
	public String getPort() {
		return port;
	}
	
	/**
	 * Sets the language.
	 * 
	 * @param language
	 * 		The language
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Returns the language; 'auto' stands for the device's default language.
	 * 
	 * @return
	 * 		The language
	 */
	public String getLanguage() {
		return this.language;
	}
	
	/**
	 * Returns the path as part of the API url.
	 * 
	 * @return
	 * 		The API path
	 */
	public String getPathApi() {
		return pathApi;
	}
	
	/**
	 * Sets the sorting.
	 * 
	 * @param sort
	 * 		The sort order
	 */
	public void setSort(String sort) {
		this.sort = sort;
	}
	
	/**
	 * Returns a valid version url.
	 * 
	 * @return 
	 * 		Version url
	 */
	public String getCheckVersionUrl() {
		String url = "";
		// Every action URL is empty unless a host is set, so callers must check for "".
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=checkVersion";
			url += "&outputFormat=json";
		}
		return url;
	}
	
	/**
	 * Returns a valid filter list url.
	 * 
	 * @return 
	 * 		Filters url
	 */
	public String getFiltersUrl() {
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=getFilterOptions&option=filters";
			url += "&outputFormat=json";
		}
		return url;
	}
	
	/**
	 * Returns a valid category list url.
	 * 
	 * @return 
	 * 		Category url
	 */
	public String getCategoriesUrl() {
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=getFilterOptions&option=categories";
			url += "&outputFormat=json";
		}
		return url;
	}
	
	/**
	 * Returns a valid url to get all latest packages.
	 * 
	 * @return 
	 * 		Latest packages url
	 */
	public String getLatestUrl() {
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=packageList&sort=dateAdded&limit=30";
			url += "&outputFormat=json";
		}
		return url;
	}
	
	/**
	 * Returns a valid url to get the package details.
	 * 
	 * @param packageId
	 * 		The package id
	 * @return 
	 * 		The package url
	 */
	public String getPackageListUrl(String packageId) {
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			// A null packageId throws NullPointerException, unlike getAppControlUrl.
			url += "?action=packageList&packageid=".concat(packageId);
			url += "&outputFormat=json";
		}
		return url;
	}
	
	/**
	 * Returns a valid url to update the index.
	 * 
	 * @return 
	 * 		Reindex url
	 */
	 public String getUpdateIndexUrl() {
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=updateIndex";
			url += "&outputFormat=json";
		}
		return url;
	}

	/**
	 * Returns a valid url to reboot the device.
	 * 
	 * @return 
	 * 		Reboot url
	 */	
	public String getRebootUrl() {
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=reboot";
			url += "&outputFormat=json"; 
		}
		return url;
	}
	
	/**
	 * Returns a valid url to shutdown the device.
	 * 
	 * @return 
	 * 		Shutdown url
	 */	
	public String getShutdownUrl() {
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=shutdown";
			url += "&outputFormat=json";
		}
		return url;
	}	
	
	/**
	 * Returns a valid url to get the appcontrol data.
	 * 
	 * @param packageId
	 * 		The package id
	 * @return 
	 * 		The appcontrol url
	 */
	public String getAppControlUrl(String packageId) {
		// Maps null to "" so the query string never contains "null".
		if (StringUtils.isEmpty(packageId)) packageId = "";
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=getAppcontrol&packageid=" + packageId;
			url += "&outputFormat=json";
		}
		return url;
	}
	
	/**
	 * Returns a valid url to get available language strings.
	 * 
	 * @return Language strings url
	 */
	public String getLanguageStringsUrl() {
		String url = "";
		if (hasBaseUrl()) {
			url += getBaseUrl();
			url += "?action=getLanguageStrings";
			url += "&outputFormat=json";
		}
		return url;
	}
	
	/**
	 * Returns the base url.
	 * 
	 * @return 
	 * 		The url
	 */
	public String getBaseUrl() {
		String url = "";
		if (!StringUtils.isEmpty(host)) {
			url += "http://";
			url += host;
			if (!StringUtils.isEmpty(port)) {
				url += ":";
				url += port;
			}
			if (!StringUtils.isEmpty(pathApi)) {
				if(pathApi.startsWith("/")) {
					url += pathApi;
				} else {
					url += "/" + pathApi;
				}
				if(pathApi.endsWith("/")) {
					url += "appinstaller.php";
				} else {
					url += "/appinstaller.php";
				}
			}
		}
		return url;		
	}
	
	/**
	 * Returns the parameters that will change the sort order.
	 * 
	 * @return 
	 * 		Sorting result
	 */
	public String getSortParam() {
		String sorting = "";
		sorting += "&sort=";
		sorting += StringUtils.isEmpty(sort) ? "name" : sort;
		return sorting;
	}
	
	/**
	 * Returns the parameters that will change the language of the results.
	 * 
	 * @return 
	 * 		Language result
	 */
	public String getLanguageParam() {
		String language = "";
		language += "&setLanguage=";
		// A null language throws NullPointerException; "auto" is replaced by the system locale's
		// language code, such as "en".
		language += this.language.equals("auto") ? Locale.getDefault().getLanguage() : this.language;
		return language;
	}	

	/**
	 * Resets the object to its default values.
	 */
	public void resetDefaults() {
		// hasId() and DeviceDao.save compare against this -1 sentinel to tell new devices from
		// stored ones.
		id = -1;	// -1 marks a device that is not stored yet
		name = "";
		model = "";
		host = "";
		port = "";
		pathApi = "";
		language = "auto";
	}
	
	/**
	 * Returns the device name.
	 */
	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Checks if the device object is correct or not.
	 *
	 * @return
	 * 		<code>True</code> if the device is correct, <code>false</code> otherwise.
	 */
	public boolean isValid() {
		// The non-short-circuit & evaluates every term. The "|| true" makes the id optional. The
		// host must be a dotted IPv4 address, so host names fail.
		boolean isOK = (hasId() || true) &
					   (!StringUtils.isEmpty(name) & true) &
					   (!StringUtils.isEmpty(model) & true) &
					   (!StringUtils.isEmpty(host) && hasValidIp() & true) &
					   (!StringUtils.isEmpty(port) & true) &
					   (!StringUtils.isEmpty(pathApi) & true);
		return isOK;
	}
	
	/**
	 * Checks if the IP set in the host parameter is correct or not.
	 * 
	 * @return 
	 * 		<code>True</code> if the host is a valid IPv4 address, <code>false</code> otherwise.
	 */
	public boolean hasValidIp() {
		// Each octet accepts 0 to 255, allowing leading zeros such as "010".
		Pattern pattern = Pattern.compile("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
				"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + 
				"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + 
				"([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");
		// Throws NullPointerException if host is null.
		Matcher m = pattern.matcher(host);
		return m.matches();
	}
}

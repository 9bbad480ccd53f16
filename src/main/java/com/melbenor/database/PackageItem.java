/*
 * Builds one package entry from a JSON object whose attributes sit under "@attributes" keys, then
 * answers display and state questions about it. parse fills the text fields first, then turns each
 * repeated child (screenshots, videos, versions, links) into a JSONArray whether it arrives as an
 * array or a single object. It hands each element's attributes to a static helper that builds a
 * Screenshot, Video, Version or Link. Status flags are read last from nested value attributes. The
 * getters and has-checks then answer from these fields, and the version helpers depend on the
 * order of the versions list.
 */
package com.melbenor.database;

import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melbenor.util.StringUtils;

public final class PackageItem implements Parsable {
	
	/**
	 * String fields start as "" so the getters give empty text, not null, before parse runs or
	 * when it stops early.
	 */
	private String id = "";
	private String name = "";
	private String url = "";
	private String category = "";
	private String logo = "";
	private String description = "";
	private String comment = "";
	/**
	 * Filled by parse with Screenshot, Video, Version and Link objects in JSON order; parse only
	 * appends, so a second call on the same item adds to the earlier entries.
	 */
	private ArrayList screenshots = new ArrayList();
	private ArrayList versions = new ArrayList();
	private ArrayList links = new ArrayList();
	private ArrayList videos = new ArrayList();
	/**
	 * Each flag stays false unless its element is present in the JSON; isNew has no initializer
	 * and so starts false as well.
	 */
	private boolean downloaded = false;
	private boolean installed = false;
	private boolean cronEnabled = false;
	private boolean autostarting = false;
	private boolean usesCron = false;
	private boolean running = false;
	private boolean hasBackup = false;
	private boolean canAutostart = false;
	private boolean canStart = false;
	private boolean canStop = false;
	private boolean canRestart = false;
	private boolean canBackup = false;
	private boolean latest = false;
	private boolean isNew;
	
	/**
	 * Returns null when the image path contains "noscreenshot.png" or the image key is missing, so
	 * the caller drops placeholder images; a missing title or description after creation yields a
	 * partly filled Screenshot instead.
	 */
	private static Screenshot parseScreenshot(final JSONObject json) {
		Screenshot result = null;
		try
		{
			if (!json.getString("image").contains("noscreenshot.png"))
			{
				result = new Screenshot();
				result.setTitle(json.getString("title"));
				result.setDescription(json.getString("description"));
				result.setImage(json.getString("image"));
			}
		}
		catch (JSONException ex)
		{
			Log.d("PackageItem", "jsonToScreenshot: " + ex.getMessage());
		}
		return result;
	}
	
	/**
	 * The Video is created before any key is read, so a missing key yields a partly filled object
	 * rather than null.
	 */
	private static Video parseVideo(final JSONObject json) {
		Video result = null;
		try
		{
			result = new Video();
			result.setTitle(json.getString("title"));
			result.setDescription(json.getString("description"));
			result.setYoutube(json.getString("youtube"));
		}
		catch (JSONException ex)
		{
			Log.d("PackageItem", "jsonToVideo: " + ex.getMessage());
		}
		return result;		
	}
	
	/**
	 * A missing key stops filling at that point, and the partly filled Version is still returned
	 * with the later strings null and the later flags false.
	 */
	private static Version parseVersion(final JSONObject json) {
		Version result = null;
		try
		{
			result = new Version();
			result.setNumber(json.getString("number"));
			result.setSubversion(json.getString("subversion"));
			result.setFilename(json.getString("filename"));
			result.setAdded(json.getString("added"));
			result.setInstaller(json.getString("installer"));
			result.setChangelog(json.getString("changelog"));
			result.setDownloaded(json.getBoolean("isDownloaded"));
			result.setInstalled(json.getBoolean("isInstalled"));
		}
		catch (JSONException ex)			
		{
			Log.d("PackageItem", "jsonToVersion: " + ex.getMessage());
		}
		return result;		
	}	
	
	/**
	 * Only description and url are required; optString gives "" for absent keys, so default
	 * becomes true only for the exact text "yes".
	 */
	private static Link parseLink(final JSONObject json) {
		Link result = null;
		try
		{
			result = new Link();
			result.setDescription(json.getString("description"));
			result.setUrl(json.getString("url"));
			result.setDefault(json.optString("default").equals("yes") ? true : false);
			result.setUsername(json.optString("username"));
			result.setPassword(json.optString("password"));
		}
		catch (JSONException ex)			
		{
			Log.d("PackageItem", "jsonToLink: " + ex.getMessage());
		}
		return result;		
	}	

	private boolean hasVersions() {
		return versions != null && versions.size() > 0;
	}
	
	public boolean isCanStart() {
		return canStart;
	}

	public boolean isCanBackup() {
		return canBackup;
	}
	
	public boolean isNew() {
		return isNew;
	}
	
	/**
	 * True for an installed package whose isLatest flag is false or absent; for example,
	 * installed=true with no isLatest element gives true.
	 */
	public boolean isUpdatable() {
		return installed && !latest;
	}

	/**
	 * Both id and name must be non-empty; the single & evaluates both checks.
	 */
	public boolean isValid() {
		boolean isOK = (!StringUtils.isEmpty(id) & true) & (!StringUtils.isEmpty(name) & true);
		return isOK;
	}

	public String getId() {
		return id;
	}

	/**
	 * Fields are assigned in order, so a JSONException leaves the values read so far in place and
	 * the rest at their defaults. The exception is printed, not rethrown. id, name, url, the
	 * category name attribute, logo and desc are required, while comment is optional.
	 */
	public void parse(JSONObject jsonData) {
		try
		{
			id 				= jsonData.getJSONObject("@attributes").getString("id");		// @attribute
			// Html.fromHtml turns markup and entities into plain text; for example, "A &amp; B"
			// becomes "A & B".
			name 			= Html.fromHtml(jsonData.getJSONObject("@attributes").getString("name")).toString();		// @attribute	
			url 			= jsonData.getJSONObject("@attributes").getString("url");		// @attribute
			category 		= Html.fromHtml(jsonData.getJSONObject("category").getJSONObject("@attributes").getString("name")).toString();	
			logo 			= jsonData.getString("logo");
			description 	= Html.fromHtml(jsonData.getString("desc")).toString();
			comment 		= Html.fromHtml(jsonData.optString("comment")).toString();
			// some code to get the screenshots
			JSONArray screenshots = new JSONArray();
			// The data holds an array when there are several screenshot elements and a single
			// object when there is one; both cases are put into one JSONArray so that a single
			// loop handles them.
			if (jsonData.optJSONArray("screenshot") != null)
			{
				screenshots = jsonData.optJSONArray("screenshot");
			}
			else if (jsonData.optJSONObject("screenshot") != null)
			{
				screenshots.put(jsonData.getJSONObject("screenshot"));
			}
			for (int i = 0; i < screenshots.length(); i++)
			{
				// Each element must hold an "@attributes" object; if it is absent, getJSONObject
				// throws and the whole parse ends here.
				Screenshot s = PackageItem.parseScreenshot(((JSONObject) screenshots.get(i)).getJSONObject("@attributes"));
				if (s != null) {
					this.screenshots.add(s);
				}
			}		
			// some code to get the videos
			JSONArray videos = new JSONArray();
			if (jsonData.optJSONArray("video") != null)
			{
				videos = jsonData.optJSONArray("video");
			}
			else if (jsonData.optJSONObject("video") != null)
			{
				videos.put(jsonData.optJSONObject("video"));
			}
			for (int i = 0; i < videos.length(); i++)
			{
				Video s = PackageItem.parseVideo(((JSONObject) videos.get(i)).getJSONObject("@attributes"));
				if (s != null) {
					this.videos.add(s);
				}
			}		
			// some code to get the versions
			if (jsonData.has("versions"))
			{
				JSONArray versions = new JSONArray();
				if (jsonData.getJSONObject("versions").optJSONArray("version") != null)
				{
					versions = jsonData.getJSONObject("versions").optJSONArray("version");
				} 
				else 
				if (jsonData.getJSONObject("versions").optJSONObject("version") != null)
				{
					versions.put(jsonData.getJSONObject("versions").optJSONObject("version"));
				}
				else 
				if (jsonData.getJSONObject("versions").optJSONObject("0") != null)
				{
					// a single version may also come under the key "0"
					versions.put(jsonData.getJSONObject("versions").optJSONObject("0"));
				}					
				for (int i = 0; i < versions.length(); i++)
				{
					Version s = PackageItem.parseVersion(((JSONObject) versions.get(i)).getJSONObject("@attributes"));
					if (s != null) {
						this.versions.add(s);
					}
				}
			}
			// some code to get the links
			if (jsonData.optJSONObject("links") != null)
			{
				JSONArray links = new JSONArray();
				if (jsonData.getJSONObject("links").optJSONArray("link") != null)
				{
					links = jsonData.getJSONObject("links").optJSONArray("link");
				} 
				else 
				if (jsonData.getJSONObject("links").optJSONObject("link") != null)
				{
					links.put(jsonData.getJSONObject("links").optJSONObject("link"));
				}
				else 
				if (jsonData.getJSONObject("links").optJSONObject("0") != null) {
					// a single link may also come under the key "0"
					links.put(jsonData.getJSONObject("links").optJSONObject("0"));
				}					
				for (int i = 0; i < links.length(); i++)
				{
					Link s = PackageItem.parseLink(((JSONObject) links.get(i)).getJSONObject("@attributes"));
					if (s != null) {
						this.links.add(s);
					}
				}
			}
			// read some more data
			if (jsonData.has("isDownloaded")) 		downloaded 		= jsonData.getJSONObject("isDownloaded").getJSONObject("@attributes").getBoolean("value");					
			// Each flag element carries its boolean in a value attribute; getBoolean accepts true,
			// false or the strings "true" and "false", and any other value throws and leaves the
			// remaining flags unread.
			if (jsonData.has("isInstalled")) 		installed 		= jsonData.getJSONObject("isInstalled").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("canAutostart")) 		canAutostart 	= jsonData.getJSONObject("canAutostart").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("isAutostarting")) 	autostarting 	= jsonData.getJSONObject("isAutostarting").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("usesCron")) 			usesCron 		= jsonData.getJSONObject("usesCron").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("cronEnabled")) 		cronEnabled 	= jsonData.getJSONObject("cronEnabled").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("canStart")) 			canStart 		= jsonData.getJSONObject("canStart").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("canStop")) 			canStop 		= jsonData.getJSONObject("canStop").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("canRestart")) 		canRestart 		= jsonData.getJSONObject("canRestart").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("isRunning")) 			running 		= jsonData.getJSONObject("isRunning").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("canBackup")) 			canBackup 		= jsonData.getJSONObject("canBackup").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("hasBackup")) 			hasBackup 		= jsonData.getJSONObject("hasBackup").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("isLatest")) 			latest			= jsonData.getJSONObject("isLatest").getJSONObject("@attributes").getBoolean("value");
			if (jsonData.has("isNew")) 				isNew			= jsonData.getJSONObject("isNew").getJSONObject("@attributes").getBoolean("value");
		}
		catch (JSONException ex)			
		{
			// Callers get no signal of a failure; isValid reports whether id and name were read.
			ex.printStackTrace();
		}		
	}
	
	public String getName() {
		return name;
	}

	public boolean hasName() {
		return !StringUtils.isEmpty(name);
	}

	public String getUrl() {
		return url;
	}
	
	public String getCategory() {
		return category;
	}

	public String getLogo() {
		return logo;
	}

	public boolean hasLogo() {
		return !StringUtils.isEmpty(logo);
	}	
	
	public String getDescription() {
		return description;
	}
	
	public boolean hasDescription() {
		return !StringUtils.isEmpty(description);
	}	
	
	public String getComment() {
		return comment;
	}
	
	public boolean hasComment() {
		return !StringUtils.isEmpty(comment);
	}
	
	/**
	 * Returns the field itself, so changes a caller makes to the list reach this item.
	 */
	public ArrayList getScreenshots() {
		return screenshots;
	}
	
	public boolean hasScreenshots() {
		return screenshots != null && screenshots.size() > 0;
	}	
	
	/**
	 * Scans the versions in list order and returns the first installed one as number-subversion;
	 * for example, number "1.2" and subversion "3" give "1.2-3". It returns "-" when none is
	 * installed or the list is empty.
	 */
	public String getInstalledVersion() {
		String version = "-";
		if (hasVersions()) {
			Iterator i = versions.iterator();
			while (i.hasNext()) {
				// try to find the installed version
				Version v = (Version) i.next();
				if (v.isInstalled()) {
					version = v.getNumber().concat("-").concat(v.getSubversion());
					break;
				}
			}
		}
		return version;
	}
	
	/**
	 * Uses element 0, the first version in JSON order, in the same number-subversion form, and
	 * returns "-" when no versions were parsed.
	 */
	public String getFirstVersion() {
		String version = "-";
		if (hasVersions()) {
			Version v = (Version) versions.get(0);
			version = v.getNumber().concat("-").concat(v.getSubversion());
		}
		return version; 
	}	

	public ArrayList getLinks() {
		return links;
	}
	
	public boolean hasLinks() {
		return links != null && links.size() > 0;
	}
	
	public ArrayList getVideos() {
		return videos;
	}
	
	public boolean hasVideos() {
		return videos != null && videos.size() > 0;
	}
	
	public boolean isInstalled() {
		return installed;
	}
	
	@Override
	public String toString() {
		return name;
	}

	public boolean isCronEnabled() {
		return cronEnabled;
	}

	public boolean isAutostarting() {
		return autostarting;
	}

	public boolean usesCron() {
		return usesCron;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean hasBackup() {
		return hasBackup;
	}

	public boolean canAutostart() {
		return canAutostart;
	}
}

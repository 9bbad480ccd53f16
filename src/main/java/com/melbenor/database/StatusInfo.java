/*
 * Holds one status entry whose name, link, message, description and count come from the attributes
 * of a JSON object.
 */
package com.melbenor.database;

import org.json.JSONObject;

public final class StatusInfo implements Parsable {
	
	private String name = "";
	private String link = "";
	private String message = "";
	private String description = "";
	private String count = "";
	
	public String getName() {
		return name;
	}

	public void parse(JSONObject jsonData) {
        if (jsonData.optJSONObject("@attributes") != null) {
    		JSONObject attrs = jsonData.optJSONObject("@attributes");
    	    name 			= attrs.optString("name");
    	    link 			= attrs.optString("link");
    	    message 		= attrs.optString("message");
    	    description 	= attrs.optString("description");
    	    count 			= attrs.optString("count");
        }
	}

	public String getLink() {
		return link;
	}

	public String getMessage() {
		return message;
	}

	public String getCount() {
		return count;
	}
	
	@Override
	public String toString() {
		return name;
	}
}

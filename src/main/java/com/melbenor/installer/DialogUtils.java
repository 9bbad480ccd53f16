/*
 * Dialog helpers: a listener that does nothing on click, and a builder that joins the server
 * messages of a JSON response into one newline-separated string.
 */
package com.melbenor.installer;

import android.content.DialogInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DialogUtils {
	public static DialogInterface.OnClickListener createDismissListener () {
		return new NoOpDialogListener();
	}
	public static String buildMessages (JSONObject json) throws JSONException {
		StringBuilder message = new StringBuilder();
		// Accepts "messages.message" as an array, keeping only string elements, or as a single
		// value; when "messages" is absent the result is empty.
		if (json.optJSONObject("messages") != null) {
			if (json.getJSONObject("messages").optJSONArray("message") != null) {
				JSONArray messages = json.getJSONObject("messages").optJSONArray("message");
				for (int i = 0; i < messages.length(); i++) {
					if (messages.get(i) instanceof String) {
						message.append((String) messages.get(i));
						// Each kept string, the last one included, is followed by a newline: ["a",
						// 1, "b"] yields "a\nb\n".
						if (i < messages.length())
							message.append("\n");
					}
				}
			}
			else if (json.getJSONObject("messages").getString("message") != null) {
				message.append(json.getJSONObject("messages").getString("message"));
				message.append("\n");				
			}			
		}
		return message.toString();
	}	
}

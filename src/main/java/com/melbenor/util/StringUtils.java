/*
 * Treats a null reference and the zero-length string alike as empty.
 */
package com.melbenor.util;

public final class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.equals("");
	}

}

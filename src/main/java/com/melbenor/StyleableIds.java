/*
 * Groups attribute resource ids into a fixed array for each styled widget kind.
 */
package com.melbenor;

public final class StyleableIds
{
	public static final int[] asyncImageViewStyleIds = {
		0x7f010000,
		0x7f010001,
		0x7f010002
	};
	
	public static final int[] spinnerStyleIds =	{
		 0x7f010005,
		 0x7f010006
	};
	
	public static final int[] gridStyleIds = {
		0x7f010003,
		0x7f010004
	};
}

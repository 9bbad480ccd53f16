/*
 * Stand-in for the ad SDK's request class (an ad service is not rebuilt here). It only lets
 * com.google.ads.b.a_2 compile and run; it asks nothing and serves no ads.
 */
package com.google.ads;

import android.content.Context;

public final class c_2 {
	public boolean b(Context context) {
		return false;
	}
}

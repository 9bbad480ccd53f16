/*
 * Keeps the given request and test flag; b is true when no context is passed, otherwise it takes
 * the result of request.b(context).
 */
package com.google.ads.b;

import android.content.Context;

import com.google.ads.c_2;

public final class a_2 {
  private c_2 a;
  private boolean c;
  private boolean b;

  public a_2(c_2 request, Context context, boolean testMode) {
    this.a = request;
    this.c = testMode;
    if (context == null) {
      b = true;
    } else {
      b = request.b(context);
    }
  }
}

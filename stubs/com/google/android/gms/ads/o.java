// Stand-in for the Google Mobile Ads SDK, which no registry here serves: initialising calls the
// listener back at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.z.b_2;
import com.google.android.gms.ads.z.c_2;

public class o {
  public static void a(Context context, c_2 listener) {
    listener.a(new b_2());
  }
}

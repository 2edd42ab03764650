// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the initialisation listener.
package com.google.android.gms.ads.z;

public interface c_2 {
  void a(b_2 initializationStatus);
}

// Stand-in for the AppLovin SDK (the version the code was written for is not served): nothing to
// initialise, since no ad is ever filled.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
  public static void initializeSdk(Context context) {}
}

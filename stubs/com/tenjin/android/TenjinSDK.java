// Stand-in for the Tenjin attribution SDK (not served): attribution needs Tenjin's servers, so
// connecting and events do nothing here.
package com.tenjin.android;

import android.content.Context;

public class TenjinSDK {
  private static final TenjinSDK INSTANCE = new TenjinSDK();

  public static TenjinSDK getInstance(Context context, String apiKey) {
    return INSTANCE;
  }

  public void connect() {}

  public void eventWithName(String name) {}
}

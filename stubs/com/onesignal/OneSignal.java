// Stand-in for the OneSignal push SDK 3.x (its dependencies are not served): push needs
// OneSignal's servers, so initialisation does nothing here.
package com.onesignal;

import android.content.Context;

public class OneSignal {
  public static Builder startInit(Context context) {
    return new Builder();
  }

  public static class Builder {
    public void init() {}
  }
}

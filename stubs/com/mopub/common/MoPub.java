// Stand-in for the MoPub ad SDK (not served): initialisation finishes at once; the lifecycle calls
// have nothing to track, since no ad is ever filled.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
  private static boolean initialized;

  public static void initializeSdk(Context context, SdkConfiguration configuration,
      SdkInitializationListener listener) {
    // Ignores the context and configuration; the real SDK sets up its networks before calling
    // back.
    new Handler(Looper.getMainLooper()).post(() -> {
      initialized = true;
      if (listener != null) listener.onInitializationFinished();
    });
  }

  public static boolean isSdkInitialized() {
    return initialized;
  }

  public static void onCreate(Activity activity) {}

  public static void onStart(Activity activity) {}

  public static void onResume(Activity activity) {}

  public static void onPause(Activity activity) {}

  public static void onStop(Activity activity) {}

  public static void onRestart(Activity activity) {}

  public static void onDestroy(Activity activity) {}

  public static void onBackPressed(Activity activity) {}
}

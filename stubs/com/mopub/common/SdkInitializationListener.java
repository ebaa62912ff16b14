// Stand-in for the MoPub ad SDK (not served).
package com.mopub.common;

public interface SdkInitializationListener {
  void onInitializationFinished();
}

// Stand-in for the MoPub ad SDK's native ad (not served); the stand-in never fills one.
package com.mopub.nativeads;

public class NativeAd {
  public void destroy() {}
}

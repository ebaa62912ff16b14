// Stand-in for the MoPub ad SDK's static renderer (not served).
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
  public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {}
}

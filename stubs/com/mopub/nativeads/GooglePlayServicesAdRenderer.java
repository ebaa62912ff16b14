// Stand-in for the MoPub ad SDK's AdMob renderer (not served).
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
  public GooglePlayServicesAdRenderer(MediaViewBinder viewBinder) {}
}

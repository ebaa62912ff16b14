// Stand-in for the MoPub ad SDK's native loader (not served): with nothing to show, every request
// reports no fill to its listener, as the real SDK does.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
  private final MoPubNativeNetworkListener listener;

  public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
    this.listener = listener;
  }

  /**
   * Ignored here; real MoPub renders ads with the registered renderers.
   */
  public void registerAdRenderer(MoPubAdRenderer renderer) {}

  public void makeRequest() {
    new Handler(Looper.getMainLooper())
        .post(() -> listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL));
  }

  public interface MoPubNativeNetworkListener {
    void onNativeLoad(NativeAd nativeAd);

    void onNativeFail(NativeErrorCode errorCode);
  }
}

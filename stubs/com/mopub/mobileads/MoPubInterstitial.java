// Stand-in for the MoPub ad SDK's interstitial (not served): with nothing to show, every load
// reports no fill to its listener, as the real SDK does.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
  private InterstitialAdListener listener;

  /**
   * Ignores the activity and ad unit id, which the real interstitial keeps for loading.
   */
  public MoPubInterstitial(Activity activity, String adUnitId) {}

  public void setInterstitialAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void load() {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
    });
  }

  public boolean show() {
    return false;
  }

  public void destroy() {
    listener = null;
  }

  public interface InterstitialAdListener {
    void onInterstitialLoaded(MoPubInterstitial interstitial);

    void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

    void onInterstitialShown(MoPubInterstitial interstitial);

    void onInterstitialClicked(MoPubInterstitial interstitial);

    void onInterstitialDismissed(MoPubInterstitial interstitial);
  }
}

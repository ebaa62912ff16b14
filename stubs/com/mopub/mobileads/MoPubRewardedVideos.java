// Stand-in for the MoPub ad SDK's rewarded videos (not served): with nothing to show, every load
// reports no fill to the listener, as the real SDK does.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

public class MoPubRewardedVideos {
  private static MoPubRewardedVideoListener listener;

  public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
    listener = rewardedVideoListener;
  }

  public static void loadRewardedVideo(String adUnitId) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (listener != null) listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
    });
  }

  /**
   * Does nothing here; real MoPub plays a loaded video.
   */
  public static void showRewardedVideo(String adUnitId) {}
}

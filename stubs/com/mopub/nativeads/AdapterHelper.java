// Stand-in for the MoPub ad SDK's ad view helper (not served): inflates the binder's layout.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
  private final Context context;

  public AdapterHelper(Context context, int start, int interval) {
    this.context = context;
  }

  /**
   * Only inflates; real MoPub also renders nativeAd into the view.
   */
  public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
    if (convertView != null) return convertView;
    if (viewBinder.layoutId == 0) return new View(context);
    return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
  }
}

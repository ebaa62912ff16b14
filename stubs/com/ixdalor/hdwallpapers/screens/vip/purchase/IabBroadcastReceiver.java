// Stand-in for the Play billing helper's receiver (the store can't be had here): passes the
// store's "purchases updated" broadcast on to its listener.
package com.ixdalor.hdwallpapers.screens.vip.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
  private final IabBroadcastListener listener;

  public IabBroadcastReceiver(IabBroadcastListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (listener != null) listener.receivedBroadcast();
  }

  public interface IabBroadcastListener {
    void receivedBroadcast();
  }
}

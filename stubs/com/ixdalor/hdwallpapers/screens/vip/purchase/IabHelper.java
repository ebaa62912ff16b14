// Stand-in for the Play billing helper (the store can't be had here): setup works, the store knows
// no prices, nothing is owned and every purchase flow ends unpaid. Only a test's own call to
// setTestPurchase makes it report an owned subscription.
package com.ixdalor.hdwallpapers.screens.vip.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import java.util.List;

public class IabHelper {
  public static final int BILLING_RESPONSE_RESULT_OK = 0;
  public static final int IABHELPER_USER_CANCELLED = -1005;

  private static String testPurchaseSku;

  private final Handler main = new Handler(Looper.getMainLooper());

  /**
   * This stub ignores the key, which the real helper uses to check purchase signatures.
   */
  public IabHelper(Context context, String base64PublicKey) {}

  /** For tests only: the store then reports this subscription as bought and owned. */
  public static void setTestPurchase(String sku) {
    testPurchaseSku = sku;
  }

  public void enableDebugLogging(boolean enable) {}

  public void startSetup(OnIabSetupFinishedListener listener) {
    main.post(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
  }

  public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
      List<String> moreSubsSkus, QueryInventoryFinishedListener listener)
      throws IabAsyncInProgressException {
    queryInventoryAsync(listener);
  }

  public void queryInventoryAsync(QueryInventoryFinishedListener listener)
      throws IabAsyncInProgressException {
    Inventory inventory = new Inventory();
    if (testPurchaseSku != null) inventory.addPurchase(new Purchase(testPurchaseSku));
    main.post(() -> listener.onQueryInventoryFinished(
        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory));
  }

  public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
      OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
    main.post(() -> {
      if (sku.equals(testPurchaseSku)) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
      } else {
        listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
      }
    });
  }

  /**
   * This stub always returns false, while the real helper returns true for its own purchase
   * request code.
   */
  public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  public void disposeWhenFinished() {}

  public static class IabAsyncInProgressException extends Exception {}

  public interface OnIabSetupFinishedListener {
    void onIabSetupFinished(IabResult result);
  }

  public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
  }

  public interface OnIabPurchaseFinishedListener {
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
  }
}

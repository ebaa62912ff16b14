// Stand-in for the Play billing helper's result (the store can't be had here).
package com.ixdalor.hdwallpapers.screens.vip.purchase;

public class IabResult {
  private final int response;
  private final String message;

  public IabResult(int response, String message) {
    this.response = response;
    this.message = message;
  }

  public boolean isSuccess() {
    return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
  }

  public boolean isFailure() {
    return !isSuccess();
  }

  @Override
  public String toString() {
    // This stub shows the raw code, not the real helper's response text.
    return "IabResult: " + message + " (response: " + response + ")";
  }
}

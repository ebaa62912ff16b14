// Stand-in for the Play billing helper's purchase (the store can't be had here).
package com.ixdalor.hdwallpapers.screens.vip.purchase;

public class Purchase {
  private final String sku;

  Purchase(String sku) {
    this.sku = sku;
  }

  public String getSku() {
    return sku;
  }

  public String getOriginalJson() {
    return "{\"productId\":\"" + sku + "\"}";
  }

  public String getSignature() {
    return "";
  }

  @Override
  public String toString() {
    return "Purchase: " + sku;
  }
}

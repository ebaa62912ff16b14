// Stand-in for the Play billing helper's inventory (the store can't be had here): the prices and
// purchases the store reported.
package com.ixdalor.hdwallpapers.screens.vip.purchase;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
  private final Map<String, SkuDetails> skuDetails = new HashMap<>();
  private final Map<String, Purchase> purchases = new HashMap<>();

  void addPurchase(Purchase purchase) {
    purchases.put(purchase.getSku(), purchase);
  }

  public SkuDetails getSkuDetails(String sku) {
    return skuDetails.get(sku);
  }

  public Purchase getPurchase(String sku) {
    return purchases.get(sku);
  }
}

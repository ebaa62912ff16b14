// Stand-in for the Play billing helper's price details (the store can't be had here).
package com.ixdalor.hdwallpapers.screens.vip.purchase;

public class SkuDetails {
  private final String price;
  private final long priceAmountMicros;
  private final String priceCurrencyCode;

  SkuDetails(String price, long priceAmountMicros, String priceCurrencyCode) {
    this.price = price;
    this.priceAmountMicros = priceAmountMicros;
    this.priceCurrencyCode = priceCurrencyCode;
  }

  public String getPrice() {
    return price;
  }

  public long getPriceAmountMicros() {
    return priceAmountMicros;
  }

  public String getPriceCurrencyCode() {
    return priceCurrencyCode;
  }
}

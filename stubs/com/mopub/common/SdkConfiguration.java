// Stand-in for the MoPub ad SDK's configuration (not served): holds the ad unit it was built with.
package com.mopub.common;

import com.mopub.common.logging.MoPubLog;

public class SdkConfiguration {
  public final String adUnitId;

  private SdkConfiguration(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public static class Builder {
    private final String adUnitId;

    public Builder(String adUnitId) {
      this.adUnitId = adUnitId;
    }

    /**
     * Ignored here, unlike MoPub, which applies this log level.
     */
    public Builder withLogLevel(MoPubLog.LogLevel logLevel) {
      return this;
    }

    public Builder withLegitimateInterestAllowed(boolean allowed) {
      return this;
    }

    public SdkConfiguration build() {
      return new SdkConfiguration(adUnitId);
    }
  }
}

// Stand-in for the MoPub ad SDK's log levels (not served).
package com.mopub.common.logging;

public class MoPubLog {
  public enum LogLevel { INFO }
}

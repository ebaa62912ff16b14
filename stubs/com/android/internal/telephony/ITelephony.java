// Compile-time stand-in for the hidden platform interface, gone from SDK 35's jar; the app reaches
// the real one through reflection.
package com.android.internal.telephony;

public interface ITelephony {
  boolean endCall();
}

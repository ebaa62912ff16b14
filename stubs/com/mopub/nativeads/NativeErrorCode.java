// Stand-in for the MoPub ad SDK's native error codes (not served).
package com.mopub.nativeads;

public enum NativeErrorCode { NETWORK_NO_FILL }

// Stand-in for the MoPub ad SDK's renderer type (not served): what registerAdRenderer takes.
package com.mopub.nativeads;

public interface MoPubAdRenderer {}

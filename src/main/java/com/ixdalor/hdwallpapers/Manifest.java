/*
 * Exposes one permission name string as a constant inside the nested permission class.
 */
package com.ixdalor.hdwallpapers;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ixdalor.hdwallpaperslive.permission.C2D_MESSAGE";
  }
}

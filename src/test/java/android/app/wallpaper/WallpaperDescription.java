// For the host only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class, which
// SDK 35's android-all lacks, so WallpaperManager could not load without it.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
  /**
   * An empty array each call: no crop hints for any screen size.
   */
  public SparseArray<Rect> getCropHints() {
    return new SparseArray<>();
  }
}

// Stand-in for the MoPub ad SDK's Facebook renderer (not served).
package com.mopub.nativeads;

/**
 * The binder passed in is ignored here, and the builder's id setters below keep no id, unlike
 * MoPub's, which binds each.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {
  public FacebookAdRenderer(FacebookViewBinder viewBinder) {}

  public static class FacebookViewBinder {
    public final int layoutId;

    private FacebookViewBinder(int layoutId) {
      this.layoutId = layoutId;
    }

    public static class Builder {
      private final int layoutId;

      public Builder(int layoutId) {
        this.layoutId = layoutId;
      }

      public Builder mediaViewId(int id) {
        return this;
      }

      public Builder adIconViewId(int id) {
        return this;
      }

      public Builder adChoicesRelativeLayoutId(int id) {
        return this;
      }

      public Builder advertiserNameId(int id) {
        return this;
      }

      public Builder callToActionId(int id) {
        return this;
      }

      public Builder textId(int id) {
        return this;
      }

      public FacebookViewBinder build() {
        return new FacebookViewBinder(layoutId);
      }
    }
  }
}

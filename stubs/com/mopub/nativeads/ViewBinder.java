// Stand-in for the MoPub ad SDK's view binder (not served): the layout and view ids an ad is drawn
// into.
package com.mopub.nativeads;

public class ViewBinder {
  public final int layoutId;

  private ViewBinder(int layoutId) {
    this.layoutId = layoutId;
  }

  public static class Builder {
    private final int layoutId;

    public Builder(int layoutId) {
      this.layoutId = layoutId;
    }

    /**
     * Ignored, unlike MoPub, which keeps each view id.
     */
    public Builder mainImageId(int id) {
      return this;
    }

    public Builder iconImageId(int id) {
      return this;
    }

    public Builder titleId(int id) {
      return this;
    }

    public Builder textId(int id) {
      return this;
    }

    public Builder callToActionId(int id) {
      return this;
    }

    public Builder privacyInformationIconImageId(int id) {
      return this;
    }

    public ViewBinder build() {
      return new ViewBinder(layoutId);
    }
  }
}

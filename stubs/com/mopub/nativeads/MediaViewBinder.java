// Stand-in for the MoPub ad SDK's media view binder (not served).
package com.mopub.nativeads;

public class MediaViewBinder {
  public final int layoutId;

  private MediaViewBinder(int layoutId) {
    this.layoutId = layoutId;
  }

  public static class Builder {
    private final int layoutId;

    public Builder(int layoutId) {
      this.layoutId = layoutId;
    }

    /**
     * Each id setter ignores its id, unlike MoPub's builder, which keeps it for binding.
     */
    public Builder mediaLayoutId(int id) {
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

    public MediaViewBinder build() {
      return new MediaViewBinder(layoutId);
    }
  }
}

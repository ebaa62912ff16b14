package com.ixdalor.hdwallpapers.app_repository;

import com.ixdalor.hdwallpapers.model.WallpaperCall;

import java.util.Set;

public interface KeyStorage {
    void setUnlock(String id);
    Set<String> getUnlockedImages();

    boolean isCanAdShow();
    void setCanAdShow(boolean value);
    boolean isHasPremium();
    void setHasPremium(boolean value);

    String[] getImages3d();
    void setImages3d(String[] value);

    String getLiveWallp();
    void setLiveWallp(String value);

    WallpaperCall getImageCall();
    void setImageCall(WallpaperCall value);

    boolean isTimeUpdatePremium();
    boolean isLiveCallEnabled();
    void setLiveCallEnabled(boolean value);

    int getCountSetImages();
    void setCountSetImages(int value);

    boolean isUnlocked(String id);

    String KEY_IMAGES_UNLOCKED_SET = "images_unlocked_set";
    String KEY_IS_PREMIUM = "is_premium";
    String KEY_LIVE_CALL_ENABLED = "live_call_enabled";
    String KEY_LIVE_IMAGE = "live_wallp";
    String KEY_CALL_WALLP = "call_wallp";
    String KEY_3D_IMAGES = "3d_images";
    String KEY_TIME_PREMIUM_UPDATE = "time_premium_update";
    String KEY_COUNT_SET_IMAGES = "count_set_images";
}

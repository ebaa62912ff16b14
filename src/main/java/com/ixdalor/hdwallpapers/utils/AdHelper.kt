/*
 * Requests MoPub interstitial, rewarded-video and native ads for several ad unit ids at once and
 * decides which one to use. Each ad kind keeps a status list with one slot per id, set to LOADING,
 * LOADED or FAIL. Each init method rebuilds its lists and starts a request for every id, and the
 * listener callbacks write the outcome into the slot at that request's index before running a
 * check. The checks scan from the highest index down, so later ids win, and a slot still LOADING
 * stops the scan until its result arrives. setResume controls showing: a check that finds the
 * screen paused sets a flag, and setResume runs the check again on resume.
 */
package com.ixdalor.hdwallpapers.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.ixdalor.hdwallpapers.R
import com.mopub.common.MoPubReward
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubRewardedVideoListener
import com.mopub.mobileads.MoPubRewardedVideos
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.MediaViewBinder
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.ViewBinder

/**
 * When canShowInterAfterLoading is false, loaded interstitials are never shown automatically and
 * the caller must use getInterStatusAndShowAd or showLoadedInterAd.
 */
class AdHelper(private val canShowInterAfterLoading: Boolean) {
    private var interCallback: InterCallback? = null
    private var nativeCallback: NativeCallBack? = null
    private var rewardedCallback: RewardCallback? = null
    /**
     * Starts true, so checks show ads right away until setResume(false) is called.
     */
    private var isResume = true
    /**
     * Set when the interstitial check finished while paused, so setResume knows to run it again.
     */
    private var isAdNeedShow = false
    private var isRewardNeedShow = false
    /**
     * The two interstitial lists run in parallel with the ids passed to initInterAds: slot i holds
     * the status and the ad for ids[i].
     */
    private var interStatusList = arrayListOf<Int?>()
    private var interstitialAdList = arrayListOf<MoPubInterstitial?>()
    private var nativeAdList = arrayListOf<NativeAd?>()
    private var nativeStatusList = arrayListOf<Int?>()
    /**
     * Rewarded callbacks name an ad only by its unit id string, so this list maps that string back
     * to a slot index.
     */
    private var rewardAdList = arrayListOf<String?>()
    private var rewardAdStatusList = arrayListOf<Int?>()
    /**
     * No shown line sets this back to false, so onNativeLoaded fires at most once for each helper
     * instance.
     */
    private var isNativeLoaded = false

    fun initInterAds(
        activity: Activity,
        interCallback: InterCallback? = null,
        vararg ids: Int
    ) {

        this@AdHelper.interCallback = interCallback
        // Both lists are filled with LOADING and null before any request starts, so every listener
        // can write to its index. With no ids, the lists stay empty and nothing loads.
        interStatusList.clear()
        interstitialAdList.clear()
        for (i in ids.indices) {
            interStatusList.add(LOADING)
            interstitialAdList.add(null)
        }
        // Each listener captures its own i, so a callback only ever updates the slot of the ad
        // that produced it.
        for (i in ids.size - 1 downTo 0) {
            interstitialAdList[i] = MoPubInterstitial(activity, activity.getString(ids[i]))
            interstitialAdList[i]!!
                .setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
                    override fun onInterstitialLoaded(interstitial: MoPubInterstitial) {
                        interStatusList[i] = LOADED
                        checkCanInterLaunch()
                    }

                    override fun onInterstitialFailed(
                        interstitial: MoPubInterstitial,
                        errorCode: MoPubErrorCode
                    ) {
                        interStatusList[i] = FAIL
                        checkCanInterLaunch()
                    }

                    override fun onInterstitialShown(interstitial: MoPubInterstitial) {}

                    override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
                        YaHelper.reportClickAd(INTERSTITIAL)
                    }

                    // The caller gets onAdClosed both after a dismissal and when no interstitial
                    // could be shown, so it can continue along one path.
                    override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                        this@AdHelper.interCallback?.onAdClosed()
                    }
                })
            interstitialAdList[i]!!.load()
        }
    }

    /**
     * On resume this replays a decision that a check put off while paused: it shows a loaded ad or
     * reports that every slot failed.
     */
    fun setResume(resume: Boolean) {
        isResume = resume
        if (isResume && canShowInterAfterLoading && isAdNeedShow) {
            checkCanInterLaunch()
        }
        if (isResume && isRewardNeedShow) {
            checkCanRewardLaunch()
        }
    }

    fun destroy() {
        for (interstitialAd in interstitialAdList) {
            interstitialAd?.destroy()
        }
        for (nativeAd in nativeAdList) {
            nativeAd?.destroy()
        }
    }

    /**
     * A higher slot that is still loading blocks lower ones. For example, [LOADED, LOADING]
     * returns LOADING without showing anything. [LOADED, FAIL] skips index 1, shows index 0 and
     * returns LOADED. An empty list returns FAIL.
     */
    fun getInterStatusAndShowAd(): Int {
        Log.e("getInterStatusAndShowAd", interStatusList.toString())
        for (i in interStatusList.size - 1 downTo 0) {
            if (interStatusList[i] == LOADING) return LOADING
            if (interStatusList[i] == LOADED) {
                YaHelper.reportAd(YaHelper.INTER)
                interstitialAdList[i]!!.show()
                // Marks the shown ad as spent, so later scans treat this slot as waiting and do
                // not show it again.
                interStatusList[i] = LOADING
                return LOADED
            }
        }
        return FAIL
    }

    /**
     * Applies the same priority rule as getInterStatusAndShowAd but changes no state and shows
     * nothing.
     */
    fun getInterStatus(): Int {
        for (i in interStatusList.size - 1 downTo 0) {
            if (interStatusList[i] == LOADING) return LOADING
            if (interStatusList[i] == LOADED) {
                return LOADED
            }
        }
        return FAIL
    }

    /**
     * Unlike the status methods, this skips over slots still loading and shows the highest LOADED
     * one. Its status stays LOADED.
     */
    fun showLoadedInterAd(): Boolean {
        for (i in interStatusList.size - 1 downTo 0) {
            if (interStatusList[i] == LOADED) {
                YaHelper.reportAd(YaHelper.INTER)
                interstitialAdList[i]!!.show()
                return true
            }
        }
        // If no ad is ready, onAdClosed is sent so the caller carries on as if an ad had been
        // dismissed.
        interCallback?.onAdClosed()
        return false
    }

    // Ads are checked from the last id to the first; one still loading postpones the decision.
    private fun checkCanInterLaunch() {
        // When automatic showing is off, load results only update statuses.
        if (canShowInterAfterLoading) {
            for (i in interStatusList.size - 1 downTo 0) {
                if (interStatusList[i] == LOADED) {
                    if (isResume) {
                        isAdNeedShow = false
                        YaHelper.reportAd(YaHelper.INTER)
                        interstitialAdList[i]!!.show()
                        // The shown ad is spent: its slot waits again, so a lower slot's later
                        // result neither shows it twice nor reports a failure.
                        interStatusList[i] = LOADING
                    } else {
                        isAdNeedShow = true
                    }
                    return
                }
                if (interStatusList[i] == LOADING) {
                    return
                }
            }
            // The scan only ends up here when no slot is LOADED or LOADING, so every request
            // failed.
            if (isResume) {
                isAdNeedShow = false
                interCallback?.onAdClosed()
            } else {
                // While paused, the failure report is held back until setResume(true) runs this
                // check again.
                isAdNeedShow = true
            }
        }
    }

    /**
     * Rewarded ads are tracked by unit id string, and their listener is set through a static call
     * on MoPubRewardedVideos instead of on a per-ad object.
     */
    fun initRewardAds(activity: Activity, rewardCallback: RewardCallback, vararg ids: Int) {
        rewardedCallback = rewardCallback
        rewardAdList.clear()
        rewardAdStatusList.clear()
        for (i in ids.indices) {
            rewardAdStatusList.add(LOADING)
            rewardAdList.add(activity.getString(ids[i]))
        }
        MoPubRewardedVideos.setRewardedVideoListener(object : MoPubRewardedVideoListener {
            override fun onRewardedVideoLoadSuccess(adUnitId: String) {
                // The search runs from the top, so if the same unit id was passed twice, only the
                // higher index receives the result.
                for (i in rewardAdStatusList.indices.reversed()) {
                    if (rewardAdList[i] == adUnitId) {
                        rewardAdStatusList[i] = LOADED
                        checkCanRewardLaunch()
                        return
                    }
                }

            }

            override fun onRewardedVideoLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                for (i in rewardAdStatusList.indices.reversed()) {
                    if (rewardAdList[i] == adUnitId) {
                        rewardAdStatusList[i] = FAIL
                        checkCanRewardLaunch()
                        return
                    }
                }

            }

            override fun onRewardedVideoStarted(adUnitId: String) {}

            override fun onRewardedVideoPlaybackError(
                adUnitId: String,
                errorCode: MoPubErrorCode
            ) {
            }

            override fun onRewardedVideoClicked(adUnitId: String) {}

            override fun onRewardedVideoClosed(adUnitId: String) {}

            // This calls the rewardCallback parameter directly instead of the rewardedCallback
            // field.
            override fun onRewardedVideoCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
                rewardCallback.onRewarded()
            }
        })
        // Loads start from the last id, in the same order as the interstitial requests.
        for (i in ids.size - 1 downTo 0) {
            MoPubRewardedVideos.loadRewardedVideo(rewardAdList[i]!!)
        }
    }

    /**
     * Shows the first loaded slot from the top as soon as one is ready, so a loaded video is shown
     * automatically once, its slot then waiting again; onAdFaild fires only after all slots failed.
     */
    private fun checkCanRewardLaunch() {
        for (i in rewardAdStatusList.indices.reversed()) {
            if (rewardAdStatusList[i] == LOADED) {
                if (isResume) {
                    isRewardNeedShow = false
                    YaHelper.reportAd("Reward Ad Opened")
                    MoPubRewardedVideos.showRewardedVideo(rewardAdList[i]!!)
                    // The shown video's slot goes back to LOADING, so later callbacks don't show
                    // it a second time. onAdLoaded is only sent after a video was shown.
                    rewardAdStatusList[i] = LOADING
                    rewardedCallback?.onAdLoaded()
                } else {
                    isRewardNeedShow = true
                }
                return
            }
            if (rewardAdStatusList[i] == LOADING) {
                return
            }
        }
        if (isResume) {
            isRewardNeedShow = false
            rewardedCallback?.onAdFaild()
        } else {
            isRewardNeedShow = true
        }
    }

    /**
     * numberLayout picks a set of three layouts for the static, AdMob and Facebook renderers. Any
     * value that isn't MAIN, FINISH, SMALL or SPLASH, FEED included, falls through to the feed
     * layouts.
     */
    fun initNative(
        context: Context,
        nativeCallback: NativeCallBack?,
        numberLayout: Int,
        vararg ids: Int
    ) {
        this@AdHelper.nativeCallback = nativeCallback
        nativeStatusList.clear()
        nativeAdList.clear()
        for (i in ids.indices) {
            nativeStatusList.add(LOADING)
            nativeAdList.add(null)
        }
        for (i in ids.size - 1 downTo 0) {
            if (numberLayout == MAIN) {
                initLoader(
                    ids[i], context, i, intArrayOf(
                        R.layout.layout_ad,
                        R.layout.layout_ad_admob,
                        R.layout.layout_ad_facebook
                    )
                )
            } else if (numberLayout == FINISH) {
                initLoader(
                    ids[i], context, i, intArrayOf(
                        R.layout.layout_ad_finish,
                        R.layout.layout_ad_finish_admob,
                        R.layout.layout_ad_finish_facebook
                    )
                )
            } else if (numberLayout == SMALL) {
                // SMALL uses one layout for both the static and the AdMob renderer, and passes
                // isShort so the main image or media view is not bound.
                initLoader(
                    ids[i], context, i, intArrayOf(
                        R.layout.layout_ad_small,
                        R.layout.layout_ad_small,
                        R.layout.layout_ad_small_facebook
                    ), true
                )
            } else if (numberLayout == SPLASH) {
                initLoader(
                    ids[i], context, i, intArrayOf(
                        R.layout.layout_ad_splash,
                        R.layout.layout_ad_splash_admob,
                        R.layout.layout_ad_splash_facebook
                    )
                )
            } else {
                initLoader(
                    ids[i], context, i, intArrayOf(
                        R.layout.layout_ad_feed,
                        R.layout.layout_ad_feed_admob,
                        R.layout.layout_ad_feed_facebook
                    )
                )
            }

        }
    }


    /**
     * Returns the highest-index ad that has loaded, whether or not onNativeLoaded has fired for
     * it. Returns null when none has loaded.
     */
    fun getLoadedNativeAd(): NativeAd? {
        for (i in nativeAdList.size - 1 downTo 0) {
            if (nativeAdList[i] != null) {
                return nativeAdList[i]
            }
        }
        return null
    }

    /**
     * layoutIds must be ordered as static, AdMob, Facebook. number is the slot index that this
     * request's callbacks write into.
     */
    private fun initLoader(
        adId: Int,
        context: Context,
        number: Int,
        layoutIds: IntArray,
        isShort: Boolean = false
    ) {
        val moPubStaticNativeAdRenderer = getStaticRender(layoutIds[0], isShort)

        val mGooglePlayAdRenderer = getAdmobRender(layoutIds[1], isShort)
        val facebookAdRenderer =
            getFacebookRender(layoutIds[2], isShort)
        val moPubNative = MoPubNative(
            context,
            context.getString(adId),
            object : MoPubNative.MoPubNativeNetworkListener {
                override fun onNativeLoad(nativeAd: NativeAd) {
                    nativeAdList[number] = nativeAd
                    nativeStatusList[number] = LOADED
                    checkCanShowNative()
                }

                override fun onNativeFail(errorCode: NativeErrorCode?) {
                    nativeStatusList[number] = FAIL
                    checkCanShowNative()
                }
            })
        // All three renderers are registered before makeRequest, so a view binder is in place for
        // whichever of the three ad types the request returns.
        moPubNative.registerAdRenderer(mGooglePlayAdRenderer)
        moPubNative.registerAdRenderer(facebookAdRenderer)
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer)
        moPubNative.makeRequest()
    }

    /**
     * Uses the same top-down rule as the other checks. With [FAIL, FAIL, LOADED], index 2 is
     * delivered. With [LOADED, LOADING], nothing happens until index 1 reports.
     */
    private fun checkCanShowNative() {
        if (!isNativeLoaded) {
            for (i in nativeStatusList.size - 1 downTo 0) {
                if (nativeStatusList[i] == LOADED) {
                    isNativeLoaded = true
                    nativeCallback?.onNativeLoaded(nativeAdList[i]!!)
                    return
                }
                if (nativeStatusList[i] == LOADING) {
                    return
                }
                // Reaching index 0 with FAIL means every slot above it also failed, so the failure
                // is reported once, on the last result to arrive.
                if (i == 0 && nativeStatusList[i] == FAIL) {
                    nativeCallback?.onNativeFailed()
                    return
                }

            }
        }
    }

    /**
     * The callback methods have empty default bodies, so implementers only override what they
     * need.
     */
    interface InterCallback {
        fun onAdLoaded() {}
        fun onAdClosed() {}
    }

    interface NativeCallBack {
        fun onNativeLoaded(nativeAd: NativeAd) {}
        fun onNativeFailed() {}
    }

    interface RewardCallback {
        fun onRewarded() {}
        fun onAdLoaded() {}
        fun onAdFaild() {}
    }

    companion object {
        /**
         * Layout-set selectors for initNative.
         */
        const val MAIN = 0
        const val FEED = 1
        const val FINISH = 2
        const val SMALL = 3
        const val SPLASH = 4


        /**
         * Slot statuses shared by all three ad kinds.
         */
        const val LOADING = 0
        const val LOADED = 1
        const val FAIL = 2

        /**
         * Builds the ad's view, appends it to parent without removing existing children, and makes
         * parent visible.
         */
        fun populateUnifiedNativeAdView(parent: ViewGroup, nativeAd: NativeAd) {
            val view = AdapterHelper(parent.context, 0, 1000000).getAdView(
                null,
                parent,
                nativeAd,
                ViewBinder.Builder(0).build()
            )
            parent.addView(view)
            parent.visibility = View.VISIBLE
            YaHelper.reportAd(YaHelper.NAIVE)
        }

        fun getFacebookRender(
            mainLayoutId: Int,
            isSmall: Boolean
        ): FacebookAdRenderer {
            val facebookViewBinder: FacebookAdRenderer.FacebookViewBinder =
                FacebookAdRenderer.FacebookViewBinder.Builder(mainLayoutId).let { builder ->
                    if (!isSmall) builder.mediaViewId(R.id.native_main_image)
                    builder.adIconViewId(R.id.native_icon_image)
                        .adChoicesRelativeLayoutId(R.id.native_ad_choices_relative_layout)
                        .advertiserNameId(com.ixdalor.hdwallpaperslive.R.id.native_title)
                        .callToActionId(R.id.native_cta)
                        .textId(com.ixdalor.hdwallpaperslive.R.id.native_text).build()
                }

            return FacebookAdRenderer(
                facebookViewBinder
            )
        }


        fun getAdmobRender(mainLayoutId: Int, isSmall: Boolean): GooglePlayServicesAdRenderer {
            val mGooglePlayViewBinder = MediaViewBinder.Builder(mainLayoutId).let { builder ->
                if (!isSmall) builder.mediaLayoutId(R.id.native_main_image)
                builder.iconImageId(R.id.native_icon_image)
                    .titleId(com.ixdalor.hdwallpaperslive.R.id.native_title)
                    .textId(com.ixdalor.hdwallpaperslive.R.id.native_text)
                    .callToActionId(R.id.native_cta)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .build()
            }

            return GooglePlayServicesAdRenderer(
                mGooglePlayViewBinder
            )
        }

        fun getStaticRender(unifiedNativeLayout: Int, isSmall: Boolean): MoPubStaticNativeAdRenderer {
            val staticBuilder = ViewBinder.Builder(unifiedNativeLayout).let { builder ->
                if (!isSmall) builder.mainImageId(R.id.native_main_image)
                builder.iconImageId(R.id.native_icon_image)
                    .titleId(com.ixdalor.hdwallpaperslive.R.id.native_title)
                    .callToActionId(R.id.native_cta)
                    .textId(com.ixdalor.hdwallpaperslive.R.id.native_text)
                    .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                    .build()
            }

            return MoPubStaticNativeAdRenderer(
                staticBuilder
            )
        }
    }

}

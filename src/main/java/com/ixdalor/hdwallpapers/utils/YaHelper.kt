/*
 * Sends analytics events to AppMetrica through YandexMetrica under fixed event names. Most helpers
 * wrap their argument as a one-key JSON object with the value "1".
 */
package com.ixdalor.hdwallpapers.utils

import com.yandex.metrica.YandexMetrica

val INTERSTITIAL = "interstitial"
val REWARD = "reward"

object YaHelper {

    val INTER: String  = "Interstitial Ad Opened"
    val NAIVE: String = "Native Ad Opened"

    fun reportScreen(screen: String) {
        // For example, screen "Home" is sent as {"Home": "1"} under the event "Screen".
        val eventParameters = "{\"" + screen + "\": \"1\"}"
        YandexMetrica.reportEvent("Screen", eventParameters)
    }

    fun reportAd(ad: String) {
        val eventParameters = "{\"" + ad + "\": \"1\"}"
        YandexMetrica.reportEvent("Ad", eventParameters)
    }

    fun reportNotification(event: String) {
        // Unlike the other helpers, the event string is passed through as-is, without JSON
        // wrapping.
        YandexMetrica.reportEvent("Notification", event)
    }

    fun reportClickAd(event: String) {
        val eventParameters = "{\"" + event + "\": \"1\"}"
        YandexMetrica.reportEvent("Ad_click", eventParameters)
    }

    fun reportSubscribe(result: String) {
        val eventParameters = "{\"" + result + "\": \"1\"}"
        YandexMetrica.reportEvent("Subscribe", eventParameters)
    }
}

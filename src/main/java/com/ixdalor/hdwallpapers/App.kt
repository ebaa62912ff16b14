/*
 * Sets up the process: on creation it starts Firebase and Yandex analytics, registers a
 * process-wide lifecycle observer, injects dependencies through a lazily built Dagger component
 * and starts OneSignal. The observer keeps two flags in the companion object, so other code can
 * read whether any activity is visible and whether the app has gone to the background since
 * launch.
 */
package com.ixdalor.hdwallpapers

import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixdalor.hdwallpapers.di.AppComponent
import com.ixdalor.hdwallpapers.di.DaggerAppComponent
import com.ixdalor.hdwallpapers.di.DataModule
import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : MultiDexApplication() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    companion object {
        /**
         * Set true on the process's ON_START and false on its ON_STOP, so it tracks whether at
         * least one activity is started.
         */
        var APP_IS_IN_FOREGROUND = false
        var IS_NEED_SHOW_INTERSITIAL = false
        const val TEST_DEVICE = "D7A454C7C0F60E8B56194A598B65D79A"
    }

    class ApplicationObserver : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            APP_IS_IN_FOREGROUND = true
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            APP_IS_IN_FOREGROUND = false
            // Only onCreate sets this back to false in this class, so it stays true after the
            // first trip to the background.
            IS_NEED_SHOW_INTERSITIAL = true
        }
    }

    override fun onCreate() {
        super.onCreate()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        installYa()
        ProcessLifecycleOwner.get().lifecycle.addObserver(ApplicationObserver())
        IS_NEED_SHOW_INTERSITIAL = false
        component.inject(this)
        OneSignal.startInit(this).init()
    }

    /**
     * Built on first access, which is the inject call in onCreate, and then reused; DataModule
     * receives the Application.
     */
    val component: AppComponent by lazy {
        DaggerAppComponent.builder().withApplication(this).dataModule(DataModule(this)).build()
    }

    private fun installYa() {
        // The metrics API key is read from a string resource.
        val config = YandexMetricaConfig.newConfigBuilder(this.getString(R.string.yandex)).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
    }
}

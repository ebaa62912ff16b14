/*
 * Builds the app-wide Dagger graph from DataModule and ViewModelModule. It has singleton scope, so
 * each @Singleton provider yields one instance shared by everything this component injects. The
 * component is created through its Builder. Each listed Android class then calls the matching
 * inject method to have its @Inject members filled from that graph.
 */
package com.ixdalor.hdwallpapers.di

import android.app.Application
import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.screens.base.BaseImagePreviewActivity
import com.ixdalor.hdwallpapers.screens.call_live_screen.CallLiveScreenActivity
import com.ixdalor.hdwallpapers.screens.categories.CategoriesFragment
import com.ixdalor.hdwallpapers.screens.discovery.DiscoveryFragment
import com.ixdalor.hdwallpapers.screens.exit_from_app.ExitFromAppDialog
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity
import com.ixdalor.hdwallpapers.screens.permission.PermissionDialog
import com.ixdalor.hdwallpapers.screens.privacy.PrivacyActivity
import com.ixdalor.hdwallpapers.screens.reopen.ReopenActivity
import com.ixdalor.hdwallpapers.screens.settings.SettingsFragment
import com.ixdalor.hdwallpapers.screens.splash.SplashActivity
import com.ixdalor.hdwallpapers.screens.video.VideoActivity
import com.ixdalor.hdwallpapers.screens.vip.VipActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_call.WallpaperPreviewCallActivity
import com.ixdalor.hdwallpapers.screens.wallpaper_wrapper.WallpapersWrapperActivity
import com.ixdalor.hdwallpapers.screens.wallpapers.WallpapersFragment
import com.ixdalor.hdwallpapers.screens.wallpapers_live.CategoryWithWallpapersFragment
import com.ixdalor.hdwallpapers.services.MainNotificationListenerService
import com.ixdalor.hdwallpapers.wallpapers.wallpaper3d.Wallpaper3dService
import com.ixdalor.hdwallpapers.wallpapers.wallpaper_live.LiveWallpaperService
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [DataModule::class, ViewModelModule::class])
interface AppComponent {

    /**
     * Call both withApplication and dataModule before build. DataModule has only a constructor
     * that takes a Context, so Dagger can't create it itself, and build fails if it is missing.
     */
    @Component.Builder
    interface Builder {
        fun build(): AppComponent

        /**
         * Binds the Application itself, so any graph member can request it without a provider
         * method.
         */
        @BindsInstance
        fun withApplication(app: Application): Builder

        fun dataModule(dataModule: DataModule): Builder

    }

    /**
     * There is one overload per concrete type. Dagger picks the members to inject by the declared
     * parameter type, so a subclass passed as BaseImagePreviewActivity gets only that base type's
     * fields.
     */
    fun inject(app: App)
    fun inject(fragment: CategoriesFragment)
    fun inject(fragment: CategoryWithWallpapersFragment)
    fun inject(fragment: DiscoveryFragment)
    fun inject(fragment: WallpapersFragment)
    fun inject(activity: FinishActivity)
    fun inject(dialog: LoadingDialog)
    fun inject(fragment: SettingsFragment)
    fun inject(activity: SplashActivity)
    fun inject(activity: VideoActivity)
    fun inject(activity: VipActivity)
    fun inject(activity: WallpapersWrapperActivity)
    fun inject(activity: WallpaperPreviewCallActivity)
    fun inject(activity: GeneralActivity)
    fun inject(activity: BaseImagePreviewActivity)
    fun inject(activity: ReopenActivity)
    fun inject(dialog: ExitFromAppDialog)
    fun inject(activity: CallLiveScreenActivity)
    fun inject(activity: PrivacyActivity)
    fun inject(dialog: PermissionDialog)
    /**
     * Services get the same singletons as activities, so the repository and key storage are shared
     * with them.
     */
    fun inject(service: MainNotificationListenerService)
    fun inject(service: Wallpaper3dService)
    fun inject(service: LiveWallpaperService)
}

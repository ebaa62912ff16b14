/*
 * Builds the app's dependency graph once and hands its objects to screens, dialogs and services
 * through one inject overload per target type. Builder collects a DataModule and an Application,
 * and build refuses to finish until both are set. The private constructor then runs initialize,
 * which wires the provider chain OkHttpClient to Retrofit to ImagesService to DataRepository, with
 * KeyStorage also feeding the repository. Those five providers are wrapped in DoubleCheck, so
 * every inject call that asks for KeyStorage or the repository gets the instance made on the first
 * request. The four ViewModel providers all draw on the same repository provider and are packed
 * into a fresh ViewModelFactory for each fragment that needs one.
 */
package com.ixdalor.hdwallpapers.di;

import android.app.Application;
import androidx.lifecycle.ViewModel;

import com.ixdalor.hdwallpapers.App;
import com.ixdalor.hdwallpapers.api.ImagesService;
import com.ixdalor.hdwallpapers.app_repository.DataRepository;
import com.ixdalor.hdwallpapers.app_repository.KeyStorage;
import com.ixdalor.hdwallpapers.screens.base.BaseImagePreviewActivity;
import com.ixdalor.hdwallpapers.screens.base.BaseImagePreviewActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.call_live_screen.CallLiveScreenActivity;
import com.ixdalor.hdwallpapers.screens.call_live_screen.CallLiveScreenActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.categories.CategoriesFragment;
import com.ixdalor.hdwallpapers.screens.categories.CategoriesFragment_MembersInjector;
import com.ixdalor.hdwallpapers.screens.categories.CategoriesViewModel;
import com.ixdalor.hdwallpapers.screens.categories.CategoriesViewModel_Factory;
import com.ixdalor.hdwallpapers.screens.discovery.DiscoveryFragment;
import com.ixdalor.hdwallpapers.screens.discovery.DiscoveryFragment_MembersInjector;
import com.ixdalor.hdwallpapers.screens.discovery.DiscoveryViewModel;
import com.ixdalor.hdwallpapers.screens.discovery.DiscoveryViewModel_Factory;
import com.ixdalor.hdwallpapers.screens.exit_from_app.ExitFromAppDialog;
import com.ixdalor.hdwallpapers.screens.exit_from_app.ExitFromAppDialog_MembersInjector;
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity;
import com.ixdalor.hdwallpapers.screens.finish.FinishActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog;
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog_MembersInjector;
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity;
import com.ixdalor.hdwallpapers.screens.navigation.GeneralActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.permission.PermissionDialog;
import com.ixdalor.hdwallpapers.screens.permission.PermissionDialog_MembersInjector;
import com.ixdalor.hdwallpapers.screens.privacy.PrivacyActivity;
import com.ixdalor.hdwallpapers.screens.reopen.ReopenActivity;
import com.ixdalor.hdwallpapers.screens.reopen.ReopenActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.settings.SettingsFragment;
import com.ixdalor.hdwallpapers.screens.settings.SettingsFragment_MembersInjector;
import com.ixdalor.hdwallpapers.screens.splash.SplashActivity;
import com.ixdalor.hdwallpapers.screens.splash.SplashActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.video.VideoActivity;
import com.ixdalor.hdwallpapers.screens.vip.VipActivity;
import com.ixdalor.hdwallpapers.screens.vip.VipActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_call.WallpaperPreviewCallActivity;
import com.ixdalor.hdwallpapers.screens.wallpaper_preview.wallpaper_preview_call.WallpaperPreviewCallActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.wallpaper_wrapper.WallpapersWrapperActivity;
import com.ixdalor.hdwallpapers.screens.wallpaper_wrapper.WallpapersWrapperActivity_MembersInjector;
import com.ixdalor.hdwallpapers.screens.wallpapers.WallpaperViewModel;
import com.ixdalor.hdwallpapers.screens.wallpapers.WallpaperViewModel_Factory;
import com.ixdalor.hdwallpapers.screens.wallpapers.WallpapersFragment;
import com.ixdalor.hdwallpapers.screens.wallpapers.WallpapersFragment_MembersInjector;
import com.ixdalor.hdwallpapers.screens.wallpapers_live.CategoryWithWallpapersFragment;
import com.ixdalor.hdwallpapers.screens.wallpapers_live.CategoryWithWallpapersFragment_MembersInjector;
import com.ixdalor.hdwallpapers.screens.wallpapers_live.WallpapersLiveViewModel;
import com.ixdalor.hdwallpapers.screens.wallpapers_live.WallpapersLiveViewModel_Factory;
import com.ixdalor.hdwallpapers.services.MainNotificationListenerService;
import com.ixdalor.hdwallpapers.services.MainNotificationListenerService_MembersInjector;
import com.ixdalor.hdwallpapers.wallpapers.wallpaper3d.Wallpaper3dService;
import com.ixdalor.hdwallpapers.wallpapers.wallpaper3d.Wallpaper3dService_MembersInjector;
import com.ixdalor.hdwallpapers.wallpapers.wallpaper_live.LiveWallpaperService;
import com.ixdalor.hdwallpapers.wallpapers.wallpaper_live.LiveWallpaperService_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so the client is created at most once, on the first get(), and is then
   * reused by the Retrofit provider.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Receives the OkHttp provider in initialize, so that field must be assigned before this one.
   */
  private Provider<Retrofit> provideRetrofitWallpaperProvider;

  /**
   * Built from the Retrofit provider, which makes it the third link in the network chain.
   */
  private Provider<ImagesService> provideWallpapersServiceProvider;

  /**
   * Shared by the repository and by most of the inject methods below; DoubleCheck keeps one
   * KeyStorage for the component's lifetime.
   */
  private Provider<KeyStorage> provideKeyStorageProvider;

  /**
   * Combines the service and KeyStorage providers; CallLiveScreenActivity,
   * MainNotificationListenerService, SplashActivity and LoadingDialog receive the cached instance.
   */
  private Provider<DataRepository> provideRepository$app_releaseProvider;

  /**
   * The ViewModel providers are not wrapped in DoubleCheck, so this component adds no caching for
   * them; all four take the same cached repository provider.
   */
  private Provider<DiscoveryViewModel> discoveryViewModelProvider;

  private Provider<WallpaperViewModel> wallpaperViewModelProvider;

  private Provider<CategoriesViewModel> categoriesViewModelProvider;

  private Provider<WallpapersLiveViewModel> wallpapersLiveViewModelProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked both inputs;
   * initialize can therefore read builder.dataModule as non-null.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers: they set both modules on the returned builder and then call build.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters because each factory is handed provider fields that must already be
   * set. Moving the Retrofit line above the OkHttp line, for example, would pass a null provider
   * to the Retrofit factory. Nothing is built here: objects are made lazily on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Assigned first because the repository factory below needs it.
    this.provideKeyStorageProvider =
            DoubleCheck.provider(DataModule_ProvideKeyStorageFactory.create(builder.dataModule));

    this.provideOkHttpClientProvider =
            DoubleCheck.provider(DataModule_ProvideOkHttpClientFactory.create(builder.dataModule));

    // Takes the OkHttp provider assigned just above, not a client instance, so the client is still
    // not created at this point.
    this.provideRetrofitWallpaperProvider =
            DoubleCheck.provider(
                    DataModule_ProvideRetrofitWallpaperFactory.create(
                            builder.dataModule, provideOkHttpClientProvider));

    // Depends on the Retrofit provider, so it must follow that assignment.
    this.provideWallpapersServiceProvider =
            DoubleCheck.provider(
                    DataModule_ProvideWallpapersServiceFactory.create(
                            builder.dataModule, provideRetrofitWallpaperProvider));

    // Needs both the service provider and the KeyStorage provider, so it can only come after both
    // are assigned.
    this.provideRepository$app_releaseProvider =
            DoubleCheck.provider(
                    DataModule_ProvideRepository$app_releaseFactory.create(
                            builder.dataModule,
                            provideWallpapersServiceProvider,
                            provideKeyStorageProvider));

    // Each ViewModel factory is given the repository provider, so every ViewModel it produces
    // shares the same cached DataRepository.
    this.discoveryViewModelProvider =
            DiscoveryViewModel_Factory.create(provideRepository$app_releaseProvider);

    this.wallpaperViewModelProvider =
            WallpaperViewModel_Factory.create(provideRepository$app_releaseProvider);

    this.categoriesViewModelProvider =
            CategoriesViewModel_Factory.create(provideRepository$app_releaseProvider);

    this.wallpapersLiveViewModelProvider =
            WallpapersLiveViewModel_Factory.create(provideRepository$app_releaseProvider);
  }

  /**
   * App, PrivacyActivity and VideoActivity have nothing injected, so these three overloads do
   * nothing and exist only to satisfy AppComponent.
   */
  @Override
  public void inject(App app) {}

  @Override
  public void inject(PrivacyActivity activity) {}

  @Override
  public void inject(VideoActivity activity) {}

  /**
   * Each non-empty overload passes the target to a private injectX helper that sets its fields.
   */
  @Override
  public void inject(GeneralActivity generalActivity) {
    injectGeneralActivity(generalActivity);
  }

  @Override
  public void inject(CallLiveScreenActivity callLiveScreenActivity) {
    injectCallLiveScreenActivity(callLiveScreenActivity);
  }

  @Override
  public void inject(MainNotificationListenerService mainNotificationListenerService) {
    injectMainNotificationListenerService(mainNotificationListenerService);
  }

  @Override
  public void inject(WallpapersFragment wallpapersFragment) {
    injectWallpapersFragment(wallpapersFragment);
  }

  @Override
  public void inject(FinishActivity finishActivity) {
    injectFinishActivity(finishActivity);
  }

  @Override
  public void inject(VipActivity vipActivity) {
    injectVipActivity(vipActivity);
  }

  @Override
  public void inject(ExitFromAppDialog exitFromAppDialog) {
    injectExitFromAppDialog(exitFromAppDialog);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(Wallpaper3dService wallpaper3dService) {
    injectWallpaper3dService(wallpaper3dService);
  }

  @Override
  public void inject(LiveWallpaperService liveWallpaperService) {
    injectLiveWallpaperService(liveWallpaperService);
  }

  @Override
  public void inject(WallpaperPreviewCallActivity wallpaperPreviewCallActivity) {
    injectWallpaperPreviewCallActivity(wallpaperPreviewCallActivity);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  @Override
  public void inject(ReopenActivity reopenActivity) {
    injectReopenActivity(reopenActivity);
  }

  @Override
  public void inject(LoadingDialog loadingDialog) {
    injectLoadingDialog(loadingDialog);
  }

  @Override
  public void inject(BaseImagePreviewActivity baseImagePreviewActivity) {
    injectBaseImagePreviewActivity(baseImagePreviewActivity);
  }

  @Override
  public void inject(PermissionDialog permissionDialog) {
    injectPermissionDialog(permissionDialog);
  }

  @Override
  public void inject(DiscoveryFragment discoveryFragment) {
    injectDiscoveryFragment(discoveryFragment);
  }

  @Override
  public void inject(WallpapersWrapperActivity wallpapersWrapperActivity) {
    injectWallpapersWrapperActivity(wallpapersWrapperActivity);
  }

  @Override
  public void inject(CategoriesFragment categoriesFragment) {
    injectCategoriesFragment(categoriesFragment);
  }

  @Override
  public void inject(CategoryWithWallpapersFragment categoryWithWallpapersFragment) {
    injectCategoryWithWallpapersFragment(categoryWithWallpapersFragment);
  }

  /**
   * get() on the DoubleCheck provider returns the single cached KeyStorage and creates it only on
   * the first call.
   */
  private GeneralActivity injectGeneralActivity(GeneralActivity instance) {
    GeneralActivity_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  /**
   * The first repository request anywhere resolves the DoubleCheck-wrapped repository provider;
   * later requests reuse that instance.
   */
  private CallLiveScreenActivity injectCallLiveScreenActivity(CallLiveScreenActivity instance) {
    CallLiveScreenActivity_MembersInjector.injectDataRepository(
            instance, provideRepository$app_releaseProvider.get());
    return instance;
  }

  private MainNotificationListenerService injectMainNotificationListenerService(
          MainNotificationListenerService instance) {
    // The two fields are independent, so the order of these two calls does not matter.
    MainNotificationListenerService_MembersInjector.injectDataRepository(
            instance, provideRepository$app_releaseProvider.get());
    MainNotificationListenerService_MembersInjector.injectKeyStorage(
            instance, provideKeyStorageProvider.get());
    return instance;
  }

  private WallpapersFragment injectWallpapersFragment(WallpapersFragment instance) {
    // A new ViewModelFactory and map are built on every injection, but the map entries wrap the
    // shared provider fields. newMapBuilder(4) is sized for the four puts. The raw (Provider)
    // casts are needed because Java generics do not make Provider<DiscoveryViewModel> a subtype of
    // Provider<ViewModel>.
    WallpapersFragment_MembersInjector.injectViewModelFactory(
            instance,
            new ViewModelFactory(
                    MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4)
                            .put(DiscoveryViewModel.class, (Provider) discoveryViewModelProvider)
                            .put(WallpaperViewModel.class, (Provider) wallpaperViewModelProvider)
                            .put(CategoriesViewModel.class, (Provider) categoriesViewModelProvider)
                            .put(
                                    WallpapersLiveViewModel.class,
                                    (Provider) wallpapersLiveViewModelProvider)
                            .build()));
    // Set after the factory; both are plain field assignments, so neither depends on the other.
    WallpapersFragment_MembersInjector.injectKeyStorage(
            instance, provideKeyStorageProvider.get());
    return instance;
  }

  private FinishActivity injectFinishActivity(FinishActivity instance) {
    // FinishActivity needs only KeyStorage.
    FinishActivity_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private VipActivity injectVipActivity(VipActivity instance) {
    // Same single-field injection as the other KeyStorage-only targets.
    VipActivity_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private ExitFromAppDialog injectExitFromAppDialog(ExitFromAppDialog instance) {
    ExitFromAppDialog_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  /**
   * SplashActivity is the one activity here that receives both KeyStorage and the repository.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    SplashActivity_MembersInjector.injectDataRepository(
            instance, provideRepository$app_releaseProvider.get());
    return instance;
  }

  private Wallpaper3dService injectWallpaper3dService(Wallpaper3dService instance) {
    // Wallpaper3dService and LiveWallpaperService receive the same KeyStorage instance that the
    // activities get.
    Wallpaper3dService_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private LiveWallpaperService injectLiveWallpaperService(LiveWallpaperService instance) {
    LiveWallpaperService_MembersInjector.injectKeyStorage(
            instance, provideKeyStorageProvider.get());
    return instance;
  }

  private WallpaperPreviewCallActivity injectWallpaperPreviewCallActivity(
          WallpaperPreviewCallActivity instance) {
    // This overload applies only when the static argument type is WallpaperPreviewCallActivity.
    WallpaperPreviewCallActivity_MembersInjector.injectKeyStorage(
            instance, provideKeyStorageProvider.get());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private ReopenActivity injectReopenActivity(ReopenActivity instance) {
    ReopenActivity_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private LoadingDialog injectLoadingDialog(LoadingDialog instance) {
    // LoadingDialog receives only the repository, through a member named injectRepository rather
    // than injectDataRepository.
    LoadingDialog_MembersInjector.injectRepository(instance, provideRepository$app_releaseProvider.get());
    return instance;
  }

  /**
   * Overloads are chosen by static type, so an object passed as BaseImagePreviewActivity comes
   * here and receives only KeyStorage.
   */
  private BaseImagePreviewActivity injectBaseImagePreviewActivity(BaseImagePreviewActivity instance) {
    BaseImagePreviewActivity_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private PermissionDialog injectPermissionDialog(PermissionDialog instance) {
    // PermissionDialog needs only KeyStorage.
    PermissionDialog_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private DiscoveryFragment injectDiscoveryFragment(DiscoveryFragment instance) {
    // The map is identical to the one in injectWallpapersFragment; a new ViewModel type has to be
    // registered in all four such maps or its fragment's factory will lack it.
    DiscoveryFragment_MembersInjector.injectViewModelFactory(
            instance,
            new ViewModelFactory(
                    MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4)
                            .put(DiscoveryViewModel.class, (Provider) discoveryViewModelProvider)
                            .put(WallpaperViewModel.class, (Provider) wallpaperViewModelProvider)
                            .put(CategoriesViewModel.class, (Provider) categoriesViewModelProvider)
                            .put(
                                    WallpapersLiveViewModel.class,
                                    (Provider) wallpapersLiveViewModelProvider)
                            .build()));
    DiscoveryFragment_MembersInjector.injectKeyStorage(instance, provideKeyStorageProvider.get());
    return instance;
  }

  private WallpapersWrapperActivity injectWallpapersWrapperActivity(
          WallpapersWrapperActivity instance) {
    WallpapersWrapperActivity_MembersInjector.injectKeyStorage(
            instance, provideKeyStorageProvider.get());
    return instance;
  }

  private CategoriesFragment injectCategoriesFragment(CategoriesFragment instance) {
    // This is the same four-entry factory, built again as a separate instance for this fragment.
    CategoriesFragment_MembersInjector.injectViewModelFactory(
            instance,
            new ViewModelFactory(
                    MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4)
                            .put(DiscoveryViewModel.class, (Provider) discoveryViewModelProvider)
                            .put(WallpaperViewModel.class, (Provider) wallpaperViewModelProvider)
                            .put(CategoriesViewModel.class, (Provider) categoriesViewModelProvider)
                            .put(
                                    WallpapersLiveViewModel.class,
                                    (Provider) wallpapersLiveViewModelProvider)
                            .build()));
    CategoriesFragment_MembersInjector.injectKeyStorage(
            instance, provideKeyStorageProvider.get());
    return instance;
  }

  private CategoryWithWallpapersFragment injectCategoryWithWallpapersFragment(
          CategoryWithWallpapersFragment instance) {
    // This is the last of the four identical factory builds, this one for
    // CategoryWithWallpapersFragment.
    CategoryWithWallpapersFragment_MembersInjector.injectViewModelFactory(
            instance,
            new ViewModelFactory(
                    MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(4)
                            .put(DiscoveryViewModel.class, (Provider) discoveryViewModelProvider)
                            .put(WallpaperViewModel.class, (Provider) wallpaperViewModelProvider)
                            .put(CategoriesViewModel.class, (Provider) categoriesViewModelProvider)
                            .put(
                                    WallpapersLiveViewModel.class,
                                    (Provider) wallpapersLiveViewModelProvider)
                            .build()));
    CategoryWithWallpapersFragment_MembersInjector.injectKeyStorage(
            instance, provideKeyStorageProvider.get());
    return instance;
  }

  /**
   * Collects the two required inputs. A setter rejects null at once, and build reports any input
   * that was never set.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Read by initialize and passed to every DataModule factory.
     */
    private DataModule dataModule;

    /**
     * Checked in build. initialize does not read it.
     */
    private Application withApplication;

    private Builder() {}

    @Override
    public Builder dataModule(DataModule dataModule) {
      // Preconditions.checkNotNull throws NullPointerException for null, so a bad argument fails
      // here rather than later in initialize.
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    @Override
    public Builder withApplication(Application app) {
      this.withApplication = Preconditions.checkNotNull(app);
      return this;
    }

    @Override
    public AppComponent build() {
      // Example: calling build after only withApplication throws IllegalStateException, with
      // DataModule's canonical name followed by " must be set".
      if (dataModule == null) {
        throw new IllegalStateException(DataModule.class.getCanonicalName() + " must be set");
      }
      if (withApplication == null) {
        throw new IllegalStateException(
                Application.class.getCanonicalName() + " must be set");
      }
      // Reached only once both fields are non-null, which is the precondition for the constructor.
      return new DaggerAppComponent(this);
    }
  }
}

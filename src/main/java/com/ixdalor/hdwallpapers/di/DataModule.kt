/*
 * Supplies the data layer's singletons in a chain. One OkHttpClient feeds one Retrofit, which
 * creates the ImagesService; the repository is then built from that service and the key storage.
 * The captured Context provides the base URL resource and is passed to DefaultKeyStorage and
 * DefaultDataRepository.
 */
package com.ixdalor.hdwallpapers.di

import android.content.Context
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.api.ImagesService
import com.ixdalor.hdwallpapers.app_repository.DataRepository
import com.ixdalor.hdwallpapers.app_repository.DefaultDataRepository
import com.ixdalor.hdwallpapers.app_repository.DefaultKeyStorage
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.orhanobut.hawk.Hawk
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class DataModule(
    private val context: Context
) {
    companion object {
        const val DB = "database.db"
    }

    /**
     * This runs when the module is constructed, before any provider, so Hawk is ready before
     * DefaultKeyStorage reads or writes premium state.
     */
    init {
        Hawk.init(context).build()
    }

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .build()
    }

    @Singleton
    @Provides
    fun provideRetrofitWallpaper(client: OkHttpClient): Retrofit {
        return Retrofit
            .Builder()
            .baseUrl(context.getString(R.string.server_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    @Singleton
    @Provides
    fun provideWallpapersService(retrofit: Retrofit): ImagesService {
        return retrofit.create(ImagesService::class.java)
    }

    @Singleton
    @Provides
    fun provideKeyStorage(): KeyStorage {
        return DefaultKeyStorage(context)
    }

    @Singleton
    @Provides
    internal fun provideRepository(
        imagesService: ImagesService,
        keyStorage: KeyStorage
    ): DataRepository {
        return DefaultDataRepository(context, imagesService, keyStorage)
    }
}

/*
 * Shows live wallpapers grouped by category in a RecyclerView and keeps the list, a progress bar
 * and a retry panel in step with a status from WallpapersLiveViewModel. In onCreate, dependencies
 * are injected, the view model is obtained, and the adapter is built once along with its click
 * handlers. Each time a view is created, the list gets its layout manager and an adapter: the
 * plain one for premium users, otherwise a MoPub wrapper that mixes in native ads. The data and
 * status observers are registered from onActivityCreated. onDestroy releases both adapters.
 */
package com.ixdalor.hdwallpapers.screens.wallpapers_live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.model.ERROR
import com.ixdalor.hdwallpapers.model.LOADED
import com.ixdalor.hdwallpapers.model.LOADING
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog
import com.ixdalor.hdwallpapers.screens.wallpaper_wrapper.WallpapersWrapperActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.MoPubRecyclerAdapter
import com.mopub.nativeads.MoPubStaticNativeAdRenderer

import javax.inject.Inject

class CategoryWithWallpapersFragment : Fragment(), AdHelper.InterCallback {

    /**
     * Built once in onCreate and kept across view recreations, so the same instance is re-attached
     * to each new RecyclerView.
     */
    private var adapter: CategoryWithWallpapersAdapter? = null
    /**
     * Stays null while the user has premium; otherwise it is rebuilt for each new view.
     */
    private var moPubAdAdapter: MoPubRecyclerAdapter? = null
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var keyStorage: KeyStorage

    private lateinit var viewModel: WallpapersLiveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its loaded data outlive view recreation.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[WallpapersLiveViewModel::class.java]
        YaHelper.reportScreen("WallpaperLive Screen")
        adapter = CategoryWithWallpapersAdapter(
            requireContext(),
            object :
                CategoryWithWallpapersAdapter.OnCategoryWithWallpapersClick {
                override fun onCategoryClick(category: Category) {
                    // The category's live list, at its link.
                    startActivity(
                        WallpapersWrapperActivity.makeIntent(
                            requireContext(),
                            Wallpaper.TYPE_LIVE,
                            category.title,
                            category.link
                        )
                    )
                }

                override fun onWallpaperClick(wallpaper: Wallpaper) {
                    // Shown through childFragmentManager, so the dialog belongs to this fragment
                    // rather than to the activity.
                    LoadingDialog.newInstance(wallpaper)
                        .show(childFragmentManager, LoadingDialog.TAG)
                }

            },
            keyStorage
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_wallpapers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        // Retry only asks the view model to load again; the visibility switch arrives through
        // statusLiveData.
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener { viewModel.load() }
        initAd()
    }

    private fun initAd() {
        // Premium users get the content adapter directly, so no ads are requested.
        if (keyStorage.isHasPremium)
            requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        else {
            // The wrapper of an earlier view is released before a new one replaces it.
            moPubAdAdapter?.destroy()
            // adapter is non-null here because onCreate always runs before onViewCreated.
            moPubAdAdapter = MoPubRecyclerAdapter(
                requireActivity(),
                adapter!!
            )
            val staticRender: MoPubStaticNativeAdRenderer = AdHelper.getStaticRender(
                R.layout.layout_ad_feed, false
            )
            val googlePlayServicesAdRenderer: GooglePlayServicesAdRenderer =
                AdHelper.getAdmobRender(R.layout.layout_ad_feed_admob, false)
            val facebookRenderer: FacebookAdRenderer = AdHelper.getFacebookRender(
                R.layout.layout_ad_feed_facebook, false
            )

            // Each ad network gets a renderer with its own feed layout; all three are registered
            // before ads are loaded.
            moPubAdAdapter!!.registerAdRenderer(staticRender)
            moPubAdAdapter!!.registerAdRenderer(googlePlayServicesAdRenderer)
            moPubAdAdapter!!.registerAdRenderer(facebookRenderer)
            moPubAdAdapter!!.setContentChangeStrategy(MoPubRecyclerAdapter.ContentChangeStrategy.INSERT_AT_END)
            requireView().findViewById<RecyclerView>(R.id.rv).adapter = moPubAdAdapter
            // Called after the wrapper is attached to the list. The ad unit comes from a string
            // resource.
            moPubAdAdapter!!.loadAds(getString(R.string.native_feed))
        }
    }

    /**
     * Observers start here, after the view exists, because they are bound to viewLifecycleOwner
     * and updateStatus calls requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
    }

    private fun initObservers() {
        // Observed with the view lifecycle owner, so a recreated view replaces these observers
        // rather than adding to them.
        viewModel.statusLiveData.observe(viewLifecycleOwner, Observer { status -> updateStatus(status) })
        // Each emission passes the whole category list to the adapter, which replaces what it
        // shows.
        viewModel.getCategoriesWithWallpapersLiveData().observe(viewLifecycleOwner, Observer { categories ->
            adapter?.changeDataSet(categories)
        })
    }

    /**
     * Runs only while the view exists, because its observer is tied to viewLifecycleOwner. For
     * example, ERROR hides the list and the progress bar and shows the retry panel.
     */
    private fun updateStatus(status: Int) {
        // Status values other than LOADING, ERROR and LOADED leave all three views as they were.
        when (status) {
            LOADING -> {
                requireView().findViewById<RecyclerView>(R.id.rv).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llRetry).visibility = View.GONE
            }
            ERROR -> {
                requireView().findViewById<RecyclerView>(R.id.rv).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llRetry).visibility = View.VISIBLE
            }
            LOADED -> {
                requireView().findViewById<RecyclerView>(R.id.rv).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llRetry).visibility = View.GONE
            }
        }
    }

    /**
     * Cleanup happens here, not in onDestroyView, because both adapters live as long as the
     * fragment, not its view.
     */
    override fun onDestroy() {
        if (moPubAdAdapter != null)
            moPubAdAdapter!!.destroy()
        adapter?.destroy()
        super.onDestroy()
    }


    companion object {
        /**
         * Evaluates to the simple class name, CategoryWithWallpapersFragment.
         */
        val TAG = CategoryWithWallpapersFragment::class.java.simpleName
    }
}

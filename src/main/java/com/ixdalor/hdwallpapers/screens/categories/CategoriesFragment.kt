/*
 * Shows the list of wallpaper categories. The fragment gets its view model factory and key storage
 * by injection and builds the category adapter once. On each new view it attaches that adapter
 * either directly or wrapped in a MoPub ad adapter, depending on premium status. Once the activity
 * exists, it observes the view model's status and category list for the view's lifetime. It
 * switches between list, progress bar and retry row, and pushes each new list into the category
 * adapter.
 */
package com.ixdalor.hdwallpapers.screens.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.model.ERROR
import com.ixdalor.hdwallpapers.model.LOADED
import com.ixdalor.hdwallpapers.model.LOADING
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.wallpaper_wrapper.WallpapersWrapperActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.mopub.nativeads.MoPubRecyclerAdapter

import kotlinx.android.synthetic.main.fragment_wallpapers.view.*

import javax.inject.Inject

class CategoriesFragment : Fragment(), AdHelper.InterCallback {

    companion object {
        val TAG = CategoriesFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var keyStorage: KeyStorage

    private lateinit var viewModel: CategoriesViewModel
    private var adapter: CategoriesAdapter? = null
    private var moPubAdAdapter: MoPubRecyclerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because the factory and keyStorage are read a few lines below, when
        // the view model and adapter are built.
        val appComponent = (requireContext().applicationContext as App).component
        appComponent.inject(this)
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so the same instance and its already loaded
        // list come back when the view is recreated.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoriesViewModel::class.java)
        YaHelper.reportScreen("Categories Screen")

        // The adapter is built once per fragment rather than per view, so every new view reuses
        // it. A tap opens the static-wallpaper screen with the category's title and link.
        adapter = CategoriesAdapter(requireContext(), object : CategoriesAdapter.OnCategoryClick {
            override fun onCategoryClick(category: Category) {
                startActivity(WallpapersWrapperActivity.makeIntent(requireContext(), Wallpaper.TYPE_STATIC, category.title, category.link))
            }
        }, keyStorage)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallpapers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(context)

        requireView().rv.layoutManager = layoutManager
        // Retry reuses the same load, which shows the progress bar again through LOADING.
        requireView().btnRetry.setOnClickListener { viewModel.load() }

        initAd()
    }

    private fun initAd() {
        // Premium users get the category adapter directly, with no ad rows.
        if (keyStorage.isHasPremium) {
            requireView().rv.adapter = adapter
        } else {
            // adapter is built in onCreate, which always runs before onViewCreated, so the `!!`
            // holds here. The MoPub adapter wraps it and mixes ad rows into the category rows; the
            // wrapper of an earlier view is released first.
            moPubAdAdapter?.destroy()
            moPubAdAdapter = MoPubRecyclerAdapter(requireActivity(), adapter!!)
            val staticRender = AdHelper.getStaticRender(R.layout.layout_ad_feed, false)
            val admobRender = AdHelper.getAdmobRender(R.layout.layout_ad_feed_admob, false)
            val facebookRender = AdHelper.getFacebookRender(R.layout.layout_ad_feed_facebook, false)
            moPubAdAdapter?.registerAdRenderer(staticRender)
            moPubAdAdapter?.registerAdRenderer(admobRender)
            moPubAdAdapter?.registerAdRenderer(facebookRender)
            // This sets how the wrapper reacts when the inner adapter's content changes, which
            // happens on each changeDataSet call.
            moPubAdAdapter?.setContentChangeStrategy(MoPubRecyclerAdapter.ContentChangeStrategy.INSERT_AT_END)

            requireView().rv.adapter = moPubAdAdapter

            // Requests ads for the ad unit held in the native_feed string. The three renderers
            // above give the row layout for each ad network.
            moPubAdAdapter?.loadAds(getString(R.string.native_feed))
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initObservers()
    }

    private fun initObservers() {
        // The observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // added afresh for the next view, without piling up.
        viewModel.statusLiveData.observe(viewLifecycleOwner, Observer { status: Int ->
            updateStatus(status)
        })

        // The first call creates the list's LiveData and starts the load, while later calls return
        // the same LiveData, which delivers its last list to the new observer. The data goes to
        // the inner adapter even when the MoPub wrapper is attached.
        viewModel.getCategoriesLiveData().observe(viewLifecycleOwner, Observer { data ->
            adapter?.changeDataSet(data)
        })
    }

    private fun updateStatus(status: Int) {
        // Exactly one of list, progress bar and retry row is visible for each known status, and
        // any other value leaves the views unchanged.
        when (status) {
            LOADING -> {
                requireView().rv.visibility = View.GONE
                requireView().progressBar.visibility = View.VISIBLE
                requireView().llRetry.visibility = View.GONE
            }
            LOADED -> {
                requireView().rv.visibility = View.VISIBLE
                requireView().progressBar.visibility = View.GONE
                requireView().llRetry.visibility = View.GONE
            }

            // load failed, offer retry
            ERROR -> {
                requireView().rv.visibility = View.GONE
                requireView().progressBar.visibility = View.GONE
                requireView().llRetry.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // The wrapper outlives each view, and this releases the last one when the fragment itself
        // goes away.
        moPubAdAdapter?.destroy()
        super.onDestroy()
    }

}

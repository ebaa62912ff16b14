/*
 * Builds the discovery screen: a pager of top categories, two 3D wallpaper previews, a paged
 * carousel of live wallpapers, five category tiles and, for users without premium, a native ad.
 * onCreate injects dependencies and obtains the view model. onActivityCreated subscribes to its
 * status and discovery LiveData through the view lifecycle. Status emissions switch between
 * progress, retry and content, while discovery emissions fill every section through initUI. Taps
 * open WallpapersWrapperActivity, show a LoadingDialog in the child fragment manager, or go to the
 * host through OnFragmentListener; the last native ad is kept in a field so a recreated view can
 * show it again.
 */
package com.ixdalor.hdwallpapers.screens.discovery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.model.Category
import com.ixdalor.hdwallpapers.model.Discovery
import com.ixdalor.hdwallpapers.model.ERROR
import com.ixdalor.hdwallpapers.model.LOADED
import com.ixdalor.hdwallpapers.model.LOADING
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.model.WallpaperLive
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog
import com.ixdalor.hdwallpapers.screens.wallpaper_wrapper.WallpapersWrapperActivity
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.Images
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.mopub.nativeads.NativeAd
import com.rd.PageIndicatorView

import javax.inject.Inject

/**
 * Acts as the click target for the category and live pagers and as the ad helper's native
 * callback, so adapters and AdHelper report back into the methods below.
 */
class DiscoveryFragment : Fragment(), AdHelper.InterCallback, CategoryPagerAdapter.OnCategoryClick, View.OnClickListener,
        LivePagerAdapter.OnWallpaperClick, AdHelper.NativeCallBack {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to this fragment through ViewModelProviders.of(this, ...), so the same instance is
     * returned while the fragment lives and survives configuration changes.
     */
    private lateinit var viewModel: DiscoveryViewModel
    @Inject
    lateinit var keyStorage: KeyStorage

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside attachment; callers use safe
     * calls.
     */
    private var listener: OnFragmentListener? = null
    /**
     * Outlives the fragment's view, letting onViewCreated reuse an already loaded ad instead of
     * requesting a new one.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Released only in onDestroy, so it stays alive across view destruction and recreation.
     */
    private var adHelper = AdHelper(false)

    companion object {
        val TAG = DiscoveryFragment::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (context!!.applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[DiscoveryViewModel::class.java]
        // Reported once per fragment creation, not once per view recreation.
        YaHelper.reportScreen("Discovery Screen")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_discovery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retrying only asks the view model to load again; the outcome reaches the screen through
        // the observers set up in initObservers.
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener { viewModel.load() }

        // If a cached ad exists, it is shown straight away. Otherwise an ad is requested with the
        // three native_feed string resources, and the result arrives later in onNativeLoaded.
        if (!keyStorage.isHasPremium) {
            if (nativeAd != null) {
                onNativeLoaded(nativeAd!!)
            } else
                adHelper.initNative(context!!, this, AdHelper.FEED, R.string.native_feed
                        , R.string.native_feed2, R.string.native_feed3)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here, after the view exists, because both handlers call
        // requireView().
        initObservers()
    }

    private fun initObservers() {
        // Tied to viewLifecycleOwner so observers are dropped when the view is destroyed and are
        // not doubled when it is recreated; a null status would throw at the !! operator.
        viewModel.statusLiveData.observe(viewLifecycleOwner, Observer { updateStatus(it!!) })

        // Every discovery emission rebuilds all sections from that object.
        viewModel.getDiscoveryLiveData().observe(viewLifecycleOwner, Observer { data -> initUI(data!!) })
    }

    /**
     * Expects at least two 3D wallpapers and at least five preview categories; fewer entries throw
     * IndexOutOfBoundsException at the fixed indexes below.
     */
    private fun initUI(discovery: Discovery) {
        val context = context!!

        //top
        val categoryPagerAdapter = CategoryPagerAdapter(context, discovery.categoriesTop, this)
        requireView().findViewById<ViewPager>(R.id.viewPagerTop).adapter = categoryPagerAdapter
        // The top indicator gets one dot per entry in categoriesTop and starts at the first.
        requireView().findViewById<PageIndicatorView>(R.id.pageIndicatorViewTop).setCount(discovery.categoriesTop.size)
        requireView().findViewById<PageIndicatorView>(R.id.pageIndicatorViewTop).setSelection(0)
        // Keeps the indicator dot in step with the page the user swipes to.
        requireView().findViewById<ViewPager>(R.id.viewPagerTop).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                requireView().findViewById<PageIndicatorView>(R.id.pageIndicatorViewTop).setSelection(position)
            }
        })

        //3D
        requireView().findViewById<TextView>(R.id.tv3D).setOnClickListener { startActivity(WallpapersWrapperActivity.makeIntent(this@DiscoveryFragment.context!!, Wallpaper.TYPE_3D, "", "")) }
        Images.loadImage(requireView().findViewById(R.id.ivFirst3D), discovery.wallpapers3D[0].thumbnail)
        Images.loadImage(requireView().findViewById(R.id.ivSecond3D), discovery.wallpapers3D[1].thumbnail)
        // Each preview opens a LoadingDialog for the same wallpaper whose thumbnail it shows.
        requireView().findViewById<RoundedImageView>(R.id.ivFirst3D).setOnClickListener { LoadingDialog.newInstance(discovery.wallpapers3D[0]).show(childFragmentManager, LoadingDialog.TAG) }
        requireView().findViewById<RoundedImageView>(R.id.ivSecond3D).setOnClickListener { LoadingDialog.newInstance(discovery.wallpapers3D[1]).show(childFragmentManager, LoadingDialog.TAG) }

        //live
        requireView().findViewById<TextView>(R.id.tvLive).setOnClickListener { startActivity(WallpapersWrapperActivity.makeIntent(this@DiscoveryFragment.context!!, Wallpaper.TYPE_LIVE, "", "")) }
        val rawList = discovery.wallpapersLive
        val liveAdapter = LivePagerAdapter(this.context!!, rawList, this@DiscoveryFragment)
        requireView().findViewById<ViewPager>(R.id.viewPagerLive).adapter = liveAdapter
        // three live wallpapers per page
        val pageCount = if (rawList.size % 3 == 0) rawList.size / 3 else rawList.size / 3 + 1
        requireView().findViewById<PageIndicatorView>(R.id.pageIndicatorViewLive).setCount(pageCount)
        requireView().findViewById<PageIndicatorView>(R.id.pageIndicatorViewLive).setSelection(0)
        requireView().findViewById<ViewPager>(R.id.viewPagerLive).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                requireView().findViewById<PageIndicatorView>(R.id.pageIndicatorViewLive).setSelection(position)
            }
        })

        //categories
        requireView().findViewById<TextView>(R.id.tvCategory).setOnClickListener { listener?.onCategoriesClick() }
        // Five fixed tiles are bound in order to categoriesPreview indexes 0 to 4.
        initCategory(requireView().findViewById(R.id.rlCategory1), discovery.categoriesPreview[0])
        initCategory(requireView().findViewById(R.id.rlCategory2), discovery.categoriesPreview[1])
        initCategory(requireView().findViewById(R.id.rlCategory3), discovery.categoriesPreview[2])
        initCategory(requireView().findViewById(R.id.rlCategory4), discovery.categoriesPreview[3])
        initCategory(requireView().findViewById(R.id.rlCategory5), discovery.categoriesPreview[4])
    }

    /**
     * Stores the category in the view's tag so the single shared onCategoryClickListener can
     * recover it at tap time.
     */
    private fun initCategory(view: RelativeLayout, category: Category) {
        Images.loadImage(view.findViewById(R.id.ivImage), category.image)
        view.findViewById<TextView>(R.id.tvTitle).text = category.title
        view.tag = category
        view.setOnClickListener(onCategoryClickListener)
    }

    /**
     * LOADING shows only the progress bar, ERROR only the retry block, LOADED only the content.
     * Any other value leaves visibility unchanged.
     */
    private fun updateStatus(status: Int) {
        when (status) {
            LOADING -> {
                requireView().findViewById<LinearLayout>(R.id.slContent).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llRetry).visibility = View.GONE
            }
            ERROR -> {
                requireView().findViewById<LinearLayout>(R.id.slContent).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llRetry).visibility = View.VISIBLE
            }
            LOADED -> {
                requireView().findViewById<LinearLayout>(R.id.slContent).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llRetry).visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shared by the top pager's adapter callback and the five tiles; it opens the static wallpaper
     * list for the category's title and link.
     */
    override fun onCategoryClick(category: Category) {
        startActivity(WallpapersWrapperActivity.makeIntent(context!!, Wallpaper.TYPE_STATIC, category.title, category.link))
    }

    override fun onWallpaperClick(wallpaper: WallpaperLive) {
        LoadingDialog.newInstance(wallpaper).show(childFragmentManager, LoadingDialog.TAG)
    }

    /**
     * Can run when there is no view, before creation or after destruction; the ad is cached first,
     * so it can still be shown from onViewCreated later.
     */
    override fun onNativeLoaded(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        // The ad container is looked up by id and, if the view is there and has it, filled with the
        // ad; the title and text are then recolored after population so the color set here is the
        // one shown.
        if (view?.findViewById<RelativeLayout>(R.id.rlAd) != null) {
            val adView = requireView().findViewById<RelativeLayout>(R.id.rlAd)
            AdHelper.populateUnifiedNativeAdView(adView, nativeAd)
            val color = ContextCompat.getColor(context!!, R.color.grayDark2)
            requireView().findViewById<TextView>(R.id.native_title).setTextColor(color)
            requireView().findViewById<TextView>(R.id.native_text).setTextColor(color)
        }
    }

    /**
     * The helper's ads are released with the fragment itself, not with its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        adHelper.destroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnFragmentListener; any other host fails at attach time
        // with a RuntimeException.
        if (context is OnFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onClick(view: View) {}

    interface OnFragmentListener {
        /**
         * Called when the categories header is tapped, letting the host move to the full category
         * list.
         */
        fun onCategoriesClick()
    }

    /**
     * Created with the fragment, so it already exists when initCategory attaches it; a clicked
     * view whose tag is not a Category would throw ClassCastException.
     */
    private val onCategoryClickListener = View.OnClickListener { v -> onCategoryClick(v.tag as Category) }
}

package com.ixdalor.hdwallpapers.screens.wallpapers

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
import com.ixdalor.hdwallpapers.model.ERROR
import com.ixdalor.hdwallpapers.model.LOADED
import com.ixdalor.hdwallpapers.model.LOADING
import com.ixdalor.hdwallpapers.model.Wallpaper
import com.ixdalor.hdwallpapers.screens.loading.LoadingDialog
import com.ixdalor.hdwallpapers.utils.YaHelper

import kotlinx.android.synthetic.main.fragment_wallpapers.view.*

import javax.inject.Inject

/**
 * A flat list of wallpapers of one type, two per row: call themes, 3D, or the live or static list
 * at a category's link. The ad slots come from BaseAdapter.
 */
class WallpapersFragment : Fragment(), WallpaperAdapter.OnWallpaperClick {

    companion object {
        val TAG: String = WallpapersFragment::class.java.simpleName
        const val EXTRA_TYPE = "type"
        const val EXTRA_LINK = "link"

        fun newInstance(type: Int, link: String): WallpapersFragment {
            val fragment = WallpapersFragment()
            val arguments = Bundle()
            arguments.putInt(EXTRA_TYPE, type)
            arguments.putString(EXTRA_LINK, link)
            fragment.arguments = arguments
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var keyStorage: KeyStorage

    private lateinit var viewModel: WallpaperViewModel
    private var adapter: WallpaperAdapter? = null
    private var type = Wallpaper.TYPE_CALL
    private var link = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        type = requireArguments().getInt(EXTRA_TYPE)
        link = requireArguments().getString(EXTRA_LINK, "")
        viewModel = ViewModelProviders.of(this, viewModelFactory)[WallpaperViewModel::class.java]
        YaHelper.reportScreen("Wallpapers Screen")
        adapter = WallpaperAdapter(requireContext(), this, keyStorage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wallpapers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().rv.layoutManager = LinearLayoutManager(context)
        requireView().rv.adapter = adapter
        requireView().btnRetry.setOnClickListener { viewModel.load(type, link) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.statusLiveData.observe(this, Observer { status -> updateStatus(status) })
        viewModel.getWallpapersLiveData(type, link).observe(this, Observer { wallpapers ->
            adapter?.changeDataSet(wallpapers)
        })
    }

    private fun updateStatus(status: Int) {
        requireView().rv.visibility = if (status == LOADED) View.VISIBLE else View.GONE
        requireView().progressBar.visibility = if (status == LOADING) View.VISIBLE else View.GONE
        requireView().llRetry.visibility = if (status == ERROR) View.VISIBLE else View.GONE
    }

    override fun onWallpaperClick(wallpaper: Wallpaper) {
        LoadingDialog.newInstance(wallpaper).show(childFragmentManager, LoadingDialog.TAG)
    }

    override fun onDestroy() {
        adapter?.destroy()
        super.onDestroy()
    }
}

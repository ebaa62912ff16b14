/*
 * Full-screen exit confirmation dialog. Exit is forwarded to the hosting activity, and Stay just
 * dismisses the dialog. For users without premium it also loads a native ad into the layout. The
 * host must implement OnDialogListener, which is enforced in onAttach. The injected KeyStorage
 * decides whether the ad request happens.
 */
package com.ixdalor.hdwallpapers.screens.exit_from_app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import com.ixdalor.hdwallpapers.App
import com.ixdalor.hdwallpapers.R
import com.ixdalor.hdwallpapers.app_repository.KeyStorage
import com.ixdalor.hdwallpapers.utils.AdHelper
import com.ixdalor.hdwallpapers.utils.YaHelper
import com.mopub.nativeads.NativeAd

import javax.inject.Inject

class ExitFromAppDialog : DialogFragment(), AdHelper.NativeCallBack {

    interface OnDialogListener {
        fun onExitClick()
    }

    @Inject lateinit var keyStorage: KeyStorage
    private var listener: OnDialogListener? = null

    /**
     * Created together with the fragment, so the same helper lives across view recreations and is
     * finally released in onDestroy.
     */
    private val adHelper = AdHelper(false)

    companion object {
        val TAG = ExitFromAppDialog::class.java.simpleName
    }

    /**
     * Injection runs first, so keyStorage is ready by the time onViewCreated reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as App).component.inject(this)
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it has to be in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.FullDialog)

        YaHelper.reportScreen("ByeDialog Screen")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.dialog_bye, null)
        // A transparent window background leaves only the inflated layout visible.
        dialog!!.window!!.setBackgroundDrawableResource(R.color.transparent)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.buttonExit).setOnClickListener {
            listener!!.onExitClick()
        }

        requireView().findViewById<Button>(R.id.buttonStay).setOnClickListener {
            this.dismiss()
        }

        if (!keyStorage.isHasPremium) {
            // Any earlier ad is released before a new request, so a recreated view does not stack
            // up native ads.
            adHelper.destroy()
            adHelper.initNative(
                    requireContext(),
                    this@ExitFromAppDialog,
                    AdHelper.MAIN,
                    R.string.native_exit,
                    R.string.native_exit2,
                    R.string.native_exit3
            )
        }
    }

    override fun onNativeLoaded(nativeAd: NativeAd) {
        super.onNativeLoaded(nativeAd)
        // The ad is placed into the relativeAd container of the current dialog view.
        if (requireView().findViewById<Button>(R.id.buttonStay) != null) {
            AdHelper.populateUnifiedNativeAdView(requireView().findViewById<RelativeLayout>(R.id.relativeAd), nativeAd)
        }
    }

    override fun onNativeFailed() {
        super.onNativeFailed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the listener fails right away on attach, instead of later
        // when Exit is tapped.
        if (context is OnDialogListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnDialogListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener stops the dialog from keeping a reference to the detached
        // activity.
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        adHelper.destroy()
    }

}

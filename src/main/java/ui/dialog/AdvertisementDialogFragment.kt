/*
 * Shows an ad image in a dialog fragment. The image at the given path is loaded into the image
 * view when views are bound. Tapping the image opens the popup link from the home-ad config, if
 * there is one, and then dismisses; the close button only dismisses. The title bar is removed and
 * the window animation is set before the base class builds the view.
 */
package ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.databinding.AdvertisementDialogBinding
import app.system.ImageLoader
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import navigation.SchemeNavigator
import app.base.BaseBindingDialogFragment

/**
 * The ad image path is a constructor argument, so it is not kept in arguments if the system
 * recreates the fragment: it does so through the no-argument constructor, with no image.
 */
class AdvertisementDialogFragment(private val imagePath: String) :
    BaseBindingDialogFragment<AdvertisementDialogBinding>() {
    constructor() : this("")

    override fun layoutResId() = R.layout.dialog_advertisement

    override fun setListeners() {
        binding.close.setOnClickListener(::onCloseClicked)
        binding.img.setOnClickListener(::onAdClicked)
    }

    override fun bindViews() {
        // Skips loading when the fragment has no context.
        context?.let { context -> ImageLoader.loadPath(context, imagePath, binding.img, null) }
    }

    override fun  onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requestWindowFeature has to run before the dialog's content is set, so the window is
        // changed here, ahead of the base call that builds the view.
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE);
            it.window?.setWindowAnimations(R.style.AdvertisementAnimate)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 关闭
     */
    private fun onCloseClicked(view: View) {
        dismissDialog()
    }


    /**
     * 打开广告图
     */
    private fun onAdClicked(view: View) {
        // A null at any step of this chain skips navigation, but the dialog is still dismissed.
        ConfigCenter.homeAd.value?.popup?.link?.let {
            SchemeNavigator.navigate(it, requireContext())
        }
        dismissDialog()
    }
}

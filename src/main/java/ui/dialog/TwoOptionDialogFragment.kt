/*
 * Shows a bottom dialog with two labelled options and a cancel button. It reports the choice to
 * onClick as "option1", "option2" or "cancel" and then dismisses. Null titles keep the labels set
 * in the layout. The window loses its title, gets the ad animation and is moved to the bottom
 * before the base class builds the view.
 */
package ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.databinding.TwoOptionDialogBinding
import com.zenbefen.android.lib_architecture.R
import app.base.BaseBindingDialogFragment

/**
 * 两个操作选项的弹框
 *
 * When the system recreates it, the no-argument constructor gives the layout's titles and no callback.
 */
class TwoOptionDialogFragment(
    private val oneTitle: String?,
    private val twoTitle: String?,
    private val onClick : (String) -> Unit
) :
    BaseBindingDialogFragment<TwoOptionDialogBinding>() {
    constructor() : this(null, null, {})

    override fun layoutResId() = R.layout.dialog_two_options


    override fun setListeners() {
        // The base class sets its listeners first, and then this class adds its own.
        super.setListeners()
        binding.optionOne.setOnClickListener(::onFirstOptionClicked)
        binding.optionTwo.setOnClickListener(::onSecondOptionClicked)
        binding.cancel.setOnClickListener(::onCancelClicked)
    }

    override fun bindViews() {
        super.bindViews()
        oneTitle?.let {
            binding.optionOne.text = it
        }
        twoTitle?.let {
            binding.optionTwo.text = it
        }
    }

    override fun  onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.let {
            it.requestWindowFeature(Window.FEATURE_NO_TITLE);
            it.window?.let { w->
                w.setWindowAnimations(R.style.AdvertisementAnimate)
                val wlp: WindowManager.LayoutParams = w.attributes
                //显示在底部
                wlp.gravity = Gravity.BOTTOM
                // The gravity is written into the window's own attributes object, and this call
                // asks the dialog to apply it.
                it.onWindowAttributesChanged(wlp)
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     *  第一个选项click
     */
    private fun onFirstOptionClicked(view: View) {
        // The callback runs before the dialog is dismissed, with a fixed key for each button.
        onClick("option1")
        dismissDialog()
    }

    /**
     * 第二个选项click
     */
    private fun onSecondOptionClicked(view: View) {
        onClick("option2")
        dismissDialog()
    }

    /**
     * 关闭
     */
    private fun onCancelClicked(view: View) {
        onClick("cancel")
        dismissDialog()
    }


}

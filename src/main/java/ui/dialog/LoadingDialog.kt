/*
 * A borderless dialog with no title, a spinning icon and an optional title line. The spin
 * animation is built once in init, started on each show and cleared on dismiss. Touches outside
 * the dialog do not cancel it.
 */
package ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.databinding.DataBindingUtil
import app.databinding.DialogLoadingBinding
import com.zenbefen.android.lib_architecture.R

/**
 * 带自旋动画的加载弹框
 */
class LoadingDialog(context: Context) :
    Dialog(context, R.style.NoBackgroundDialog) {

    private val binding: DialogLoadingBinding

    //加载中的自旋动画
    private lateinit var spinAnimation: Animation

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_loading, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        initAnimation()
    }

    fun initAnimation() {
        // Rotates about the icon's centre at 2000 ms per turn. It repeats 40 more times, so it
        // runs about 82 seconds in all, and it holds the final angle.
        spinAnimation =  RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 2000
            repeatCount = 40
            fillAfter = true
        }
    }


    override fun show() {
        super.show()
        binding.loadingIcon.startAnimation(spinAnimation)
    }

    override fun setTitle(title: CharSequence?) {
        // A null or empty title hides the line and keeps the old text.
        if (!title.isNullOrEmpty()) {
            binding.loadingTitle.text = title
        }
        binding.loadingTitle.visibility =
            if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun dismiss() {
        super.dismiss()
        binding.loadingIcon.clearAnimation()
    }
}

/*
 * Shows a modal tips dialog whose title, message, button labels and listeners are collected by a
 * fluent Builder and read back by the dialog. Builder.create constructs the dialog, which inflates
 * its layout at once, then sizes the window from the activity's display. Views are filled and
 * wired only in onCreate, on first show, so setters called on the builder after create but before
 * showing still take effect.
 */
package ui.tipsdialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.zenbefen.android.lib_base.R
import databinding.DialogTipsBinding

class TipsDialog: Dialog {

    /**
     * Source of all content and listeners, read at onCreate rather than copied at construction.
     */
    private val builder: Builder
    private lateinit var binding: DialogTipsBinding

    /**
     * The title feature must be requested before any content view is added; adding content here
     * means the layout exists before create() edits the window.
     */
    constructor(builder: Builder) : super(builder.getActivity(), R.style.TipsDialog) {
        this.builder = builder
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogTipsBinding.inflate(LayoutInflater.from(context))
        addContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun setListeners() {
        // Clicks only forward to the listener and the dialog never dismisses itself, so a listener
        // must dismiss through the passed interface to close it; a button without a listener does
        // nothing.
        binding.tvPositive.setOnClickListener { builder.getPositiveListener()?.onClick(this, DialogInterface.BUTTON_POSITIVE) }
        binding.tvNegative.setOnClickListener { builder.getNegativeListener()?.onClick(this, DialogInterface.BUTTON_NEGATIVE) }

    }

    private fun populateViews() {
        // A null title hides the title view instead of leaving an empty line, while message and
        // button labels fall back to fixed strings.
        builder.getTitle()?.let { binding.tvTitle.text = it } ?: binding.tvTitle.setVisibility(View.GONE)
        binding.tvMessage.text = builder.getMessage() ?: "未设置正文"
        binding.tvPositive.text = builder.getPositiveText() ?: "未设置positiveButton"
        binding.tvNegative.text = builder.getNegativeText() ?: "未设置negativeButton"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        populateViews()
        setListeners()
    }

    class Builder(private val activity: Activity) {
        private var message: String? = null
        private var title: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        /**
         * Zero means unset and selects create()'s default sizing for that dimension.
         */
        private var widthRatio: Float = 0f
        private var heightRatio: Float = 0f

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener): Builder {
            this.negativeText = text
            this.negativeListener = listener
            return this
        }

        fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener): Builder {
            this.positiveText = text
            this.positiveListener = listener
            return this
        }

        fun getActivity(): Activity {
            return activity
        }

        fun getTitle(): String? {
            return title
        }

        fun getMessage(): String? {
            return message
        }

        fun getPositiveText(): String? {
            return positiveText
        }

        fun getPositiveListener(): DialogInterface.OnClickListener? {
            return positiveListener
        }

        fun getNegativeText(): String? {
            return negativeText
        }

        fun getNegativeListener(): DialogInterface.OnClickListener? {
            return negativeListener
        }

        fun getWidthRatio(): Float {
            return widthRatio
        }

        fun getHeightRatio(): Float {
            return heightRatio
        }

        fun create(): TipsDialog {
            val dialog = TipsDialog(this)
            val window = dialog.window!!
            val display = getActivity().windowManager.defaultDisplay
            val params = window.attributes
            // Without a width ratio the dialog takes 77% of the screen width
            if (getWidthRatio().toDouble() != 0.0) {
                // The ratio scales display pixels, e.g. 0.9 on a 1080 px wide display gives 972
                // px, truncated by toInt.
                params.width = (display.width * getWidthRatio()).toInt()
            } else {
                params.width = (display.width * 0.77).toInt()
            }
            // Without a height ratio, params.height keeps whatever value the window already had.
            if (getHeightRatio().toDouble() != 0.0) {
                params.height = (display.height * getHeightRatio()).toInt()
            }
            // Reassigning attributes is what applies the edited width and height to the window.
            window.attributes = params
            return dialog
        }
    }

}

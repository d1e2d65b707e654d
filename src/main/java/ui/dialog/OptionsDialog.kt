/*
 * Builds a bottom sheet of options in code. Each DialogOption becomes one full-width text row
 * followed by a divider, and a close row that dismisses comes last. The layout is built in
 * onCreate, and then the window is set to full width, content height and bottom gravity. Option
 * rows call only their own listener, so it is the caller's listener that decides whether a tap
 * also closes the dialog.
 */
package ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import app.system.AppContext
import app.system.StringResolver
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_hogeview.view.HogeTextView
import androidx.core.content.res.ResourcesCompat

/**
 * 通用选项弹框
 */
class OptionsDialog(
    context: Context,
    private val options: List<DialogOption>,
    private val closeMessage: String = StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_cancel),
    private val closeListener: View.OnClickListener? = null,
) : AppCompatDialog(context, R.style.OptionsDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inside run, both this and context name the dialog's context.
        context.run {
            val contentLayout = LinearLayout(this)
            contentLayout.orientation = LinearLayout.VERTICAL
            contentLayout.background = ResourcesCompat.getDrawable(this.resources, R.drawable.shape_dialog_options, null)

            // With an empty list only the close row shows. With n options there are n dividers,
            // and the last one sits just above the close row.
            options.forEach { option ->
                val optionView = createOptionView(this, option.message, option.clickListener)
                contentLayout.addView(optionView)
                contentLayout.addView(createDivider(this))
            }
            // The close row is always added last and dismisses the dialog.
            contentLayout.addView(createOptionView(context, closeMessage, ::onCloseClicked))
            setContentView(contentLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            configureWindow()
        }
    }


    private fun configureWindow() {
        // The edited attributes are assigned back to the window so that the changes take effect;
        // with no window this step is skipped.
        window?.attributes?.run {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.gravity = Gravity.BOTTOM
            window!!.attributes = this
        }

    }

    /**
     * 构建选项栏
     *
     * @param context
     * @param optionString
     * @param clickListener
     * @return
     */
    private fun createOptionView(
        context: Context,
        optionString: String,
        clickListener: View.OnClickListener?
    ): View {
        val contentView = HogeTextView(context)
        contentView.gravity = Gravity.CENTER
        contentView.textSize = 16f
        contentView.setTextColor(context.resources.getColor(R.color.dialog_options_text_color))
        contentView.text = optionString
        // A null listener leaves the row with no click action of its own.
        contentView.setOnClickListener(clickListener)

        contentView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppContext.dpToPx(56))
        return contentView
    }

    /**
     * 创建中间的分割线
     *
     * @param context
     * @return
     */
    private fun createDivider(context: Context): View {
        val line = View(context)
        // The divider height is 3 raw pixels, not dp, so it looks thinner on denser screens.
        line.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3)
        line.setBackgroundColor(context.resources.getColor(R.color.options_split_line))
        return line
    }


    private fun onCloseClicked(view: View) {
        dismiss()
    }
}

package app.interceptors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.system.BitmapUtils
import app.system.ImageLoader
import app.view.setHidden
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.GuideBase
import com.zenbefen.android.lib_architecture.model.GuideItem
import com.zenbefen.android.lib_base.R
import launcher.Interceptor
import launcher.LauncherRequest as InterceptorChain
import lc.GuideItemNormalBinding
import java.io.File

/**
 * Shows the guide pages of the main config (guide.items) in the chain container on a new version;
 * skip, or enter on the last page, goes on to the next step. Without pages it goes on at once.
 */
class GuideInterceptor : Interceptor {
    override fun intercept(
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
    ) {
        val guide = ConfigCenter.mainJson?.guide
        val items = guide?.items
        // With no config or no pages, the chain goes on at once and the container is left as it
        // was.
        if (items.isNullOrEmpty()) {
            proceed(currentInterceptor, interceptors, index)
            return
        }
        val group = currentInterceptor.container
        // The container is emptied so the pager fills it alone.
        group.removeAllViews()
        val pager = ViewPager2(group.context)
        // Called once at most: it removes the pager and then starts the next step.
        pager.adapter = GuideAdapter(items, guide?.base) {
            // Removing the pager first hands the next step an empty container.
            group.removeView(pager)
            proceed(currentInterceptor, interceptors, index)
        }
        group.addView(
            pager,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    private class GuideHolder(val binding: GuideItemNormalBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * One page per item: background and content image, skip when base.showSkip is "1", and enter on
     * the last page when base.showEnterAPPBtn is "1".
     */
    private class GuideAdapter(
        private val items: List<GuideItem>,
        private val base: GuideBase?,
        private val onDone: () -> Unit,
    ) : RecyclerView.Adapter<GuideHolder>() {
        /**
         * Guards against a second tap, so the next step starts only once.
         */
        private var done = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideHolder =
            GuideHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    com.zenbefen.android.lib_hogeview.R.layout.guide_item_normal, parent, false
                )
            )

        override fun onBindViewHolder(holder: GuideHolder, position: Int) {
            val binding = holder.binding
            val item = items[position]
            loadImage(binding.itemBg, item.bgImage)
            loadImage(binding.itemFront, item.contentImage)
            binding.btnLeft.setText(R.string.hmas_guide_default_skip)
            // Skip shows on every page when showSkip is "1"; any other value, or a null base,
            // hides it.
            binding.btnLeft.setHidden(base?.showSkip != "1")
            binding.btnRight.setText(R.string.hmas_guide_default_enter)
            // Enter shows only on the last page, and only when showEnterAPPBtn is "1": with 3
            // items, at position 2.
            binding.btnRight.setHidden(position != items.size - 1 || base?.showEnterAPPBtn != "1")
            binding.btnLeft.setOnClickListener { finish() }
            binding.btnRight.setOnClickListener { finish() }
        }

        override fun getItemCount(): Int = items.size

        private fun finish() {
            if (done) return
            done = true
            onDone()
        }

        /**
         * A name is a drawable of the app (the built-in guide art) or a file in the theme's image
         * folder.
         */
        private fun loadImage(view: android.widget.ImageView, name: String?) {
            if (name.isNullOrEmpty()) return
            val context = view.context
            // The extension is dropped first: "guide_1.png" looks up drawable guide_1. A result of
            // 0 means there is no such drawable.
            val resId = context.resources.getIdentifier(name.substringBeforeLast('.'), "drawable", context.packageName)
            if (resId != 0) {
                view.setImageResource(resId)
                return
            }
            // If there is no such drawable, the name, extension kept, is looked up in the theme's
            // image folder.
            val path = BitmapUtils.joinPath(ConfigCenter.currentThemePath + File.separator + "image", name)
            ImageLoader.loadLocalPath(context, path, view, null)
        }
    }
}

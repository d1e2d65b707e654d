package home.floatad

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.system.AppContext
import app.system.ImageLoader
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.AdvertisementBean
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import com.zenbefen.android.mod_home.R
import com.zenbefen.android.mod_home.model.FileAdFloatHolder
import com.zenbefen.android.mod_home.model.FloatPosition
import home.HomeFragment
import navigation.SchemeNavigator

/**
 * The home page's floating ad: each float entry of the config center's homeAd shows as an image
 * over the tab pages, in the bottom corner floatPosition names and floatOffsetRatio of the page
 * height above its bottom; a click opens the entry's link. A vertical drag on a tab page slides
 * the images half out of the page (openSnackBar) and the release brings them back (closeSnackBar).
 */
class FloatAdPresenter : FloatAdView {
    /**
     * Set by bind; every float is added to this fragment's trailingLayout.
     */
    private var fragment: HomeFragment? = null
    /**
     * Only the images for the current ad; they are removed before each new ad, so floats never
     * pile up.
     */
    private val floatViews = mutableListOf<View>()
    private var position = FloatPosition.RightBottom

    override fun bind(fragment: HomeFragment) {
        this.fragment = fragment
        // Observing with viewLifecycleOwner stops the updates once the fragment's view is
        // destroyed.
        ConfigCenter.homeAd.observe(fragment.viewLifecycleOwner) { showFloats(it) }
    }

    private fun showFloats(ad: AdvertisementBean?) {
        // With no view or binding yet, nothing is shown.
        val root = fragment?.binding?.trailingLayout ?: return
        floatViews.forEach { root.removeView(it) }
        floatViews.clear()
        position = FloatPosition.convert(ad?.floatPosition)
        val ratio = ad?.floatOffsetRatio ?: 0.0
        FileAdFloatHolder.parseAdFloatList(ad)?.forEach { adFloat ->
            val url = adFloat.material?.url ?: adFloat.url ?: return@forEach
            // Every float is a 72dp square.
            val size = AppContext.dpToPx(72)
            val params = ConstraintLayout.LayoutParams(size, size).apply {
                bottomToBottom = R.id.child_fragment_container
                if (position == FloatPosition.LeftBottom) startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                else endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // Uses the height at the moment the ad arrives; before layout it is 0, so the
                // margin is 0. A 2000px height and a 0.1 ratio give 200px.
                bottomMargin = (root.height * ratio).toInt()
            }
            val image = HogeImageView(root.context)
            image.setOnClickListener { adFloat.link?.let { link -> SchemeNavigator.navigate(link, root.context) } }
            root.addView(image, params)
            floatViews.add(image)
            ImageLoader.loadPath(root.context, url, image, null)
        }
    }

    override fun openSnackBar(ad: AdvertisementBean?) {
        // Left-side images slide left and all others slide right, each by half its own width.
        val direction = if (position == FloatPosition.LeftBottom) -1 else 1
        floatViews.forEach { it.animate().translationX(direction * it.width / 2f).start() }
    }

    override fun closeSnackBar(ad: AdvertisementBean?) {
        // Returns every image to its resting place.
        floatViews.forEach { it.animate().translationX(0f).start() }
    }
}

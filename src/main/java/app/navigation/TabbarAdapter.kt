/*
 * Adapts a Tabbar configuration for the tab bar. It converts the dp sizes in base to pixels,
 * reports the item count, finds the start tab by sign and builds each tab's icons. Icons come from
 * the active theme's image folder when ConfigCenter.theme is set, and otherwise from each item's
 * image names resolved through CommonMethods.getNativeImagePath. For every image, a
 * language-suffixed name from resolveResourceName is preferred and the plain name is the fallback.
 * getItemDrawable returns a selected/unselected StateListDrawable, and getSelectedView returns a
 * PAGView for .pag files or an image view loaded through ImageLoader.
 */
package app.navigation

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.system.AppContext
import app.system.ImageLoader
import tab.TabAdapter
import app.util.CommonMethods
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Tabbar
import com.zenbefen.android.lib_hogeview.view.HogeImageView
import com.zenbefen.android.mod_home.R
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.File
import kotlin.math.max

open class TabbarAdapter(dataSource: Tabbar) : TabAdapter<Tabbar>(dataSource) {
    override fun getStyle(): String {
        return dataSource.base.style
    }

    override fun getHeight(): Int =
        AppContext.dpToPx(dataSource.base.height)

    override fun getImageWidth(): Int =
        AppContext.dpToPx(dataSource.base.imageWidth)

    override fun getImageHeight(): Int =
        AppContext.dpToPx(dataSource.base.imageHeight)

    override fun getItemCount(): Int {
        return dataSource.items.size
    }

    /**
     * Finds the first item whose sign equals base.startSign. An empty sign or no match leaves -1,
     * which max turns into 0, so the first tab is used.
     */
    override fun getStartIndex(): Int {
        var startIndex = -1
        if (!TextUtils.isEmpty(dataSource.base.startSign)) {
            for (i in 0 until getItemCount()) {
                if (dataSource.items[i].sign == dataSource.base.startSign) {
                    startIndex = i
                    break
                }
            }
        }
        return max(startIndex, 0)
    }

    override fun getItemDrawable(position: Int, context: Context): Drawable {
        val item = dataSource.items[position]
        val stateListDrawable = StateListDrawable()
        var drawableNormal: Drawable?
        var drawableSelected: Drawable?

        // 主题配置模式
        if (ConfigCenter.theme != null) {
            // Theme images live under currentThemePath/image/. The theme's tab list is indexed by
            // the same position as dataSource.items.
            val imagePath: String =
                ConfigCenter.currentThemePath + File.separator + "image" + File.separator
            val themeConfigModel = ConfigCenter.theme!!
            val normalImagePath = imagePath + themeConfigModel.mainTab.tab[position].normal
            val selectedImagePath = imagePath + themeConfigModel.mainTab.tab[position].selected

            // Plain names are loaded first. The next two loads replace them only when a
            // language-specific file decodes, for example home.png is replaced by home_en.png.
            drawableNormal = BitmapDrawable.createFromPath(normalImagePath)
            drawableSelected = BitmapDrawable.createFromPath(selectedImagePath)

            BitmapDrawable.createFromPath(imagePath + resolveResourceName(themeConfigModel.mainTab.tab[position].normal))?.let {
                drawableNormal = it
            }
            BitmapDrawable.createFromPath(imagePath + resolveResourceName(themeConfigModel.mainTab.tab[position].selected))?.let {
                drawableSelected = it
            }
        } else {
            drawableNormal =
                BitmapDrawable.createFromPath(
                    CommonMethods.getNativeImagePath(item.image)
                )
            drawableSelected = BitmapDrawable.createFromPath(
                CommonMethods.getNativeImagePath(
                    item.selectImage
                )
            )
            // Same order in the non-theme case: the suffixed native image wins only if it loads,
            // and otherwise the plain one set above is kept.
            loadDrawable(item.image)?.let {
                drawableNormal = it
            }
            loadDrawable(item.selectImage)?.let {
                drawableSelected = it
            }
        }
        // The negated attribute matches when the view is not selected, so this entry covers
        // unselected tabs. A null load falls back to the bundled placeholder.
        stateListDrawable.addState(
            intArrayOf(-android.R.attr.state_selected),
            drawableNormal ?: ResourcesCompat.getDrawable(context.resources, R.drawable.tab_placeholder_normal, null)
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            drawableSelected ?: ResourcesCompat.getDrawable(context.resources, R.drawable.tab_placeholder_selected, null)
        )

        return stateListDrawable
    }

    private fun loadDrawable(imageName: String): Drawable? {
        val refImageName = resolveResourceName(imageName)
        return BitmapDrawable.createFromPath(
            CommonMethods.getNativeImagePath(refImageName)
        )
    }

    // 在扩展名前插入已保存的语言后缀
    private fun resolveResourceName(resourceName: String): String {
        // A name without a dot, an empty saved language, or any exception returns the name
        // unchanged.
        return try {
            // "icon.png" with saved language "EN" becomes "icon_en.png"; the suffix goes before
            // the last dot, so "a.b.png" becomes "a.b_en.png".
            if (resourceName.contains(".")) {
                val splitImageName = resourceName.split(".")
                val mobileLanguage: String =
                    CommonMethods.getSavedLanguage()
                if (mobileLanguage.isNotEmpty()) {
                    val refImageName: String =
                        splitImageName.dropLast(1).joinToString(".") + "_" + mobileLanguage.lowercase() +
                                "." + splitImageName.last()
                    refImageName
                } else resourceName
            } else resourceName;
        } catch (_: Exception) {
            resourceName
        }
    }

    /**
     * With a theme, the file name is resolved under the theme's image folder. Without one, the
     * item's bare selectImage name is passed and later mapped through getNativeImagePath.
     */
    override fun getSelectedView(position: Int, context: Context): View {
        var selectedView: View
        val theme = ConfigCenter.theme
        if (theme != null) {
            selectedView = loadImageWithPath(
                context, theme.mainTab.tab[position].selected,
                "" + ConfigCenter.currentThemePath +
                        File.separator + "image"
            )
        } else {
            selectedView = loadImageWithPath(
                context, dataSource.items[position].selectImage
            )
        }
        return selectedView
    }

    fun loadImageWithPath(context: Context, fileName: String, parentPath: String = ""): View {
        // Starts as the unsuffixed path, which is also the value kept if resolution below throws.
        var resolveImage = if (TextUtils.isEmpty(parentPath)) fileName else parentPath +
                File.separator + fileName
        try {
            resolveImage = if (TextUtils.isEmpty(parentPath)) resolveResourceName(fileName) else {
                parentPath + File.separator + resolveResourceName(fileName)
            }
            // A name containing "/" is treated as a full file path and checked with File.exists. A
            // bare name is checked by decoding it from its native image path. If either check
            // fails, the name reverts to its unsuffixed form. For example, with parentPath
            // "/t/image" and saved language "EN", "tab.png" becomes "/t/image/tab_en.png" and is
            // kept only if that file exists.
            if (resolveImage.contains("/")) {
                if (!File(resolveImage).exists()) {
                    resolveImage = if (TextUtils.isEmpty(parentPath)) fileName else parentPath +
                            File.separator + fileName
                }
            } else {
                if (BitmapDrawable.createFromPath(
                        CommonMethods.getNativeImagePath(
                            resolveImage
                        )
                    ) == null
                ) {
                    resolveImage = if (TextUtils.isEmpty(parentPath)) fileName else parentPath +
                            File.separator + fileName
                }
            }
        } catch (_: java.lang.Exception) {
            resolveImage = if (TextUtils.isEmpty(parentPath)) fileName else parentPath +
                    File.separator + fileName
        }

        // The type is chosen by the resolved name's suffix. In both branches a bare name is mapped
        // through getNativeImagePath before loading, while a path containing "/" is used as it is.
        if (resolveImage.endsWith(".pag")) {
            val pagView = PAGView(context)
            pagView.setComposition(
                PAGFile.Load(
                    if (resolveImage.contains("/")) resolveImage else CommonMethods.getNativeImagePath(
                        resolveImage
                    )
                )
            )
            return pagView
        } else {
            val imageView = HogeImageView(context)
            if (resolveImage.contains("/")) {
                ImageLoader.loadPath(context, resolveImage, imageView, null)
            } else {
                ImageLoader.loadPath(
                    context, CommonMethods.getNativeImagePath(resolveImage), imageView, null
                )
            }
            return imageView
        }
    }

    /**
     * The bump height is converted from dp to px, like the other sizes.
     */
    override fun getBumpHeight(): Int =
        AppContext.dpToPx(dataSource.base.bumpHeight)
}

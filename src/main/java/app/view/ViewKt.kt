/*
 * Extensions that set view margins, toggle visibility and load a PAG animation from app assets.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import org.libpag.PAGFile
import org.libpag.PAGView

fun View.setMargins(top: Int, bottom: Int, left: Int, right: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(left, top, right, bottom)
        requestLayout()
    }
}

fun PAGView.setPagFile(filePath: String?) {
    filePath?.run {
        setComposition(PAGFile.Load(context.assets, this))
    }
}

fun View.setHidden(hidden: Boolean) {
    visibility = if (hidden) View.GONE else View.VISIBLE
}

package tab

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

/**
 * The tab adapter base: BottomTabView reads the bar's style and sizes, the item count, the start
 * index and each item's icon from it.
 */
abstract class TabAdapter<T>(val dataSource: T) {

    /**
     * Another accessor for dataSource; both return the object given to the constructor.
     */
    val data: T
        get() = dataSource

    abstract fun getStyle(): String

    abstract fun getHeight(): Int

    abstract fun getImageWidth(): Int

    abstract fun getImageHeight(): Int

    abstract fun getItemCount(): Int

    abstract fun getStartIndex(): Int

    abstract fun getItemDrawable(position: Int, context: Context): Drawable

    abstract fun getSelectedView(position: Int, context: Context): View

    abstract fun getBumpHeight(): Int
}

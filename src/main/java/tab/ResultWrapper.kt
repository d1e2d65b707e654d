package tab

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View

/**
 * dataSource may be null, so subclasses must handle a missing source.
 */
abstract class ResultWrapper<T>(val dataSource:T?) {

    abstract fun getCount(): Int

    abstract fun getTitle(): String?

    abstract fun createIcon(position: Int, context: Context): Drawable

    abstract fun createView(position: Int, context: Context): View?

    abstract fun getSelectedIndex(): Int

    abstract fun getItemWidth(): Int

    abstract fun getItemHeight(): Int

    abstract fun getIconSize(): Int

    abstract fun getSpacing(): Int
}

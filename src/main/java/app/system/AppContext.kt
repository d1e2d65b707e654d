/*
 * Holds an application Context set by init, falling back to BaseApplication.application until
 * then. dpToPx scales dp by that context's display density and rounds to the nearest pixel.
 */
package app.system

import android.content.Context
import com.zenbefen.android.lib_base.base.BaseApplication

class AppContext {

    companion object AppContextCompanion {
        private var appContext: Context? = null

        fun dpToPx(dp: Int): Int {
            return (dp.toFloat() * getContext().getResources()
                .getDisplayMetrics().density + 0.5f).toInt()
        }

        fun getContext(): Context {
            return appContext ?: BaseApplication.application
        }

        fun init(context: Context?) {
            appContext = context?.applicationContext
        }
    }
}

package expand

import app.dravonor.DravoNorFunctionUtil
import com.zenbefen.android.lib_architecture.interfaces.IHooExpandMethod

/** The app's expand methods HooService serves to the mini-program process: DravoNorFunctionUtil. */
object HooExpandMethodManager {
    /**
     * Always returns DravoNorFunctionUtil, but the nullable return type still makes callers check
     * for null.
     */
    fun getExpandMethod(): IHooExpandMethod? = DravoNorFunctionUtil
}

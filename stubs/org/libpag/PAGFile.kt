// Stand-in for libpag's PAGFile (org.libpag, a native renderer): it only remembers which file it
// was loaded from; a file or asset that does not exist loads as null, as libpag's Load does.
package org.libpag

import android.content.res.AssetManager
import java.io.File
import java.io.IOException

class PAGFile private constructor(val path: String) {

    /** Length of the animation in microseconds; the stand-in plays every file for one second. */
    fun duration(): Long = 1_000_000L

    override fun toString(): String = "PAGFile($path)"

    companion object {
        @JvmStatic
        fun Load(path: String?): PAGFile? =
            if (path != null && File(path).isFile) PAGFile(path) else null

        @JvmStatic
        fun Load(manager: AssetManager, name: String?): PAGFile? {
            if (name == null) return null
            return try {
                manager.open(name).close()
                PAGFile("assets://$name")
            } catch (e: IOException) {
                null
            }
        }
    }
}

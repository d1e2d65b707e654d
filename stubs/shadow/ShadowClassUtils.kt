// Stands in for the device's part of ARouter's route discovery (ClassUtils reads the installed app's dex files): lists a package's classes from the class path.
package shadow

import android.content.Context
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File

@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
class ShadowClassUtils {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val dir = packageName.replace('.', '/')
            val out = HashSet<String>()
            for (url in ShadowClassUtils::class.java.classLoader!!.getResources(dir)) {
                // Jars and subpackages are skipped here, unlike ARouter, which scans every dex
                // class under the package.
                if (url.protocol == "file") File(url.toURI()).listFiles()?.forEach { f ->
                    if (f.name.endsWith(".class")) out.add(packageName + "." + f.name.removeSuffix(".class"))
                }
            }
            return out
        }
    }
}

/*
 * Carries the launch container and optional splash view through every interceptor.
 */
package launcher

import android.view.ViewGroup
import androidx.core.splashscreen.SplashScreenViewProvider as SplashViewProvider

data class LauncherRequest(
    val container: ViewGroup,
    val splashScreenViewProvider: SplashViewProvider? = null
)

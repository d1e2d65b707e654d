package app.interceptors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ConstraintRootBinding
import com.zenbefen.android.lib_architecture.R
import launcher.Interceptor
import launcher.LauncherRequest as InterceptorChain

/**
 * Splash step below Android 12, where the system shows no splash view of its own: the launch art
 * (home_adapte_low_version_splash) fills the chain container, and the next step follows once it is
 * laid out.
 */
class SplashInterceptor : Interceptor {
    override fun intercept(
        currentInterceptor: InterceptorChain,
        interceptors: List<Interceptor>,
        index: Int,
    ) {
        // The container is emptied first, so the splash art is its only child.
        val group = currentInterceptor.container
        group.removeAllViews()
        // Inflated with no parent; the full-size layout params are given by addView below.
        val binding = DataBindingUtil.inflate<ConstraintRootBinding>(
            LayoutInflater.from(group.context), R.layout.home_adapte_low_version_splash, null, false
        )
        group.addView(
            binding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // Posting moves proceed out of intercept into the container's message queue, so the art
        // can be laid out and drawn before the next step runs.
        group.post { proceed(currentInterceptor, interceptors, index) }
    }
}

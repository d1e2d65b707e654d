package viewmodel

import androidx.lifecycle.ViewModel

/**
 * The splash screen's view model (ProxyActivity's); it holds no state.
 */
class SplashViewModel : ViewModel()

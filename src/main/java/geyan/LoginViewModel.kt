package geyan

import androidx.lifecycle.ViewModel

/** The one-click login page's ViewModel; the page keeps no state of its own. */
class LoginViewModel : ViewModel()

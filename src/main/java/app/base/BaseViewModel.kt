package app.base

import androidx.lifecycle.ViewModel

/** The app's ViewModel base. */
open class BaseViewModel : ViewModel()

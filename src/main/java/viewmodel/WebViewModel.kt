package viewmodel

import androidx.lifecycle.ViewModel

/** WebActivity's ViewModel: the page keeps its state in the activity. */
class WebViewModel : ViewModel()

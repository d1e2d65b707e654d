package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The news detail page's view model (NewsDetailActivity's); it holds no state.
 */
class NewsDetailViewModel : ViewModel()

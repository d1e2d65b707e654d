/*
 * Declares a view model that adds no members to BaseViewModel.
 */
package app.shell

import app.base.BaseViewModel

class CaptureViewModel : BaseViewModel() {
}

// Temporary stand-in for app.util.check.ActivityStack, which the flutter part writes; delete this file then.
package app.util.check

import android.app.Activity
import app.ui.ActivityHolder

class ActivityStack {
    fun currentActivity(): Activity? = ActivityHolder.getActivity()

    companion object {
        fun getInstance() = ActivityStack()
    }
}

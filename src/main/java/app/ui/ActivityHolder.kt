/*
 * Keeps a weak reference to the last Activity set, so getActivity returns null if none was set or
 * it was collected.
 */
package app.ui

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityHolder {

    private var activityRef: WeakReference<Activity>? = null

    fun getActivity(): Activity? = activityRef?.get()

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

}

/*
 * Contract for receiving activity results; activity and data may be null.
 */
package app.activityresult

import android.app.Activity
import android.content.Intent

interface ActivityResultListener {

    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?)
}

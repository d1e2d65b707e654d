// Stand-in for the Haibo statistics SDK's float window (comp_hmas_haibo_statistic, not served): start shows a small window naming it over the activity, stop takes it away.
package system

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import floatwindow.FloatWindow

class FloatWindowManager private constructor(private val activity: Activity) {

    interface Listener {
        fun onResult(result: String)
    }

    private var listener: Listener? = null
    private var window: FloatWindow.Builder? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun start() {
        if (window != null) return
        window = FloatWindow.create(activity).setTag(TAG + activity.hashCode())
            .setGravityOffset(Gravity.START or Gravity.CENTER_VERTICAL, 0, 0)
            .layout { it.view = TextView(activity).apply { text = "Haibo statistics" } }
            .also { it.show() }
    }

    fun stop() {
        window?.dismiss()
        window = null
    }

    companion object {
        const val TAG = "haibo_statistic"

        fun newInstance(activity: Activity): FloatWindowManager = FloatWindowManager(activity)
    }
}

package ja

import android.app.Activity
import android.app.AlertDialog
import com.zenbefen.android.lib_base.R

/** Shows a text (a scanned text that is no link) in a dialog; onDismiss runs when it closes. */
object DialogHelper {
    /**
     * onDismiss runs on every dismissal: the confirm button, back, or a tap outside the dialog.
     */
    fun show(activity: Activity, content: String, onDismiss: (() -> Unit)? = null) {
        AlertDialog.Builder(activity)
            .setMessage(content)
            .setPositiveButton(R.string.hmas_confirm, null)
            .setOnDismissListener { onDismiss?.invoke() }
            .show()
    }
}

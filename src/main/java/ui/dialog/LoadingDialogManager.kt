package ui.dialog

import android.app.Activity
import app.log.Logger

/**
 * 该类用来管理加载框的生命周期
 */
object LoadingDialogManager {


    /**
     * Only one dialog is kept; it holds the Activity it was built with until it is dismissed or
     * another Activity asks for loading.
     */
    private var dialog: LoadingDialog? = null


    fun setLoadingTitle(title: String?) {
        dialog?.setTitle(title)
    }

    /**
     * 隐藏加载中的对话框
     */
    fun dismissLoading() {
        // The reference is cleared only when the dialog is showing, so a dialog that was never
        // shown is kept and reused.
        dialog?.let {
            if (it.isShowing) {
                Logger.log("dismissLoading()  $dialog")
                it.dismiss()
                dialog = null
            }
        }
    }

    /**
     * 显示加载中的对话框
     *
     * @param context
     */
    fun showLoading(context: Activity) {
        // An existing dialog is reused only for the Activity it was built with.
        ensureDialog(context)
        dialog?.let {
            if (!it.isShowing) {
                Logger.log("showLoading()  $dialog")
                it.show()
            }
        }
    }

    /**
     * 此处采用静态dialog
     *
     * @param context
     */
    private fun ensureDialog(context: Activity) {
        // Creates a new dialog when none is held or the held one belongs to another Activity.
        if (dialog?.ownerActivity !== context) {
            dialog = LoadingDialog(context).apply { setOwnerActivity(context) }
        }
    }

}

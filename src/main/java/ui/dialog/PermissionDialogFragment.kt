/*
 * Shows a guide dialog that asks for a permission. bindViews fills the icon, title and brief
 * according to the PermissionType. Confirm hands the request to NotificationPermissionRequester
 * with the hosting activity and then dismisses; cancel only dismisses. Both when blocks have
 * notification as their only branch. The window drops its title and takes the ad dialog's
 * animation style before the base view is created.
 */
package ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.databinding.PermissionDialogBinding
import com.zenbefen.android.lib_architecture.R
import app.permission.NotificationPermissionRequester
import app.permission.PermissionType
import app.base.BaseBindingDialogFragment

/**
 * The permission type is a constructor argument, so it is lost if the system recreates the
 * fragment; the no-argument constructor it uses then takes notification, the only type.
 */
class PermissionDialogFragment(private val permissionAction: PermissionType) :
    BaseBindingDialogFragment<PermissionDialogBinding>() {
    constructor() : this(PermissionType.notification)

    override fun layoutResId() = R.layout.dialog_permission_guide

    override fun setListeners() {
        binding.confirm.setOnClickListener(::onGrantClicked)
        binding.cancel.setOnClickListener(::onCancelClicked)
    }

    override fun bindViews() {
        when (permissionAction) {
            PermissionType.notification -> {
                // resources needs the fragment to be attached, which holds while views are being
                // bound.
                binding.icon.setImageResource(R.drawable.dialog_notification_permission_icon)
                binding.title.text =
                    resources.getText(com.zenbefen.android.lib_base.R.string.hmas_dialog_notification_permission_title)
                binding.brief.text =
                    resources.getText(com.zenbefen.android.lib_base.R.string.hmas_dialog_notification_permission_brife)
            }
        }
    }

    override fun  onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.let {
            // This must come before the content view that the base call builds.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE);
            it.window?.setWindowAnimations(R.style.AdvertisementAnimate)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 关闭
     */
    private fun onCancelClicked(view: View) {
        dismissDialog()
    }

    private fun onGrantClicked(view: View) {
        when (permissionAction) {
            PermissionType.notification -> {
                // requireActivity throws if the fragment is detached. The dialog is dismissed only
                // after the request has been started.
                NotificationPermissionRequester.request(requireActivity())
                dismissDialog()
            }
        }
    }

}

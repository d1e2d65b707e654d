/*
 * Lists stored scan records. The list object taken from ScanRecordsManager is the one given to the
 * adapter, and it is changed in place. Tapping a record either closes this screen, navigates
 * through SchemeNavigator, or shows the raw text in a dialog. Deleting removes one record by
 * timestamp. Clearing, after confirmation, empties everything and shows the empty view.
 */
package com.zenbefen.android.comp_scan

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import app.system.StringResolver
import app.system.SystemUtil
import app.system.ToastHelper
import com.idlefish.flutterboost.FlutterBoost
import app.scan.ScanRecordsManager
import app.shell.ScanRecordsViewModel
import ui.tipsdialog.TipsDialog
import ka.ScanRecordsAdapter
import ja.DialogHelper
import navigation.SchemeNavigator
import la.ActivityScanRecordsBinding

@Route(path = "/scan/records")
class HogeScanRecordsActivity : BaseMvvmActivity<ActivityScanRecordsBinding, ScanRecordsViewModel> (){
    override fun getLayoutId(): Int {
        return R.layout.activity_scan_records
    }

    override fun getViewModelClass(): Class<ScanRecordsViewModel> {
        return ScanRecordsViewModel::class.java
    }

    override fun initView() {
        (binding!!.headerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = SystemUtil.getStatusBarHeight()
        val scanRecordsAdapter = ScanRecordsAdapter()
        val recyclerView = binding!!.recyclerView
        recyclerView.setAdapter(scanRecordsAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(this))

        // The empty view is only hidden here when the list has items; otherwise it stays as the
        // layout sets it.
        val scanRecordList = ScanRecordsManager.scanRecordList
        scanRecordsAdapter.submitList(scanRecordList)
        if (scanRecordList != null && scanRecordList.isNotEmpty()) {
            binding!!.emptyView.visibility = View.GONE
        }

        scanRecordsAdapter.setOnItemClick { adapter, recordInfo, position ->
            if (recordInfo.recordContent == "/scan/ScanStyle1" || recordInfo.recordContent == "/scan/ScanStyle1".replace("/", "")) {
                finish()
            } else if (!SchemeNavigator.tryNavigate(recordInfo.recordContent, this)) {
                // The dialog is shown on FlutterBoost's current activity.
                val activity: Activity = FlutterBoost.instance().currentActivity()
                DialogHelper.show(
                    activity,
                    content = recordInfo.recordContent
                )
            }
        }

        // Removes the record from storage by its timestamp, then from the shared list so the
        // adapter's data matches. It notifies the adapter by position and shows the empty view
        // once the last item is gone.
        scanRecordsAdapter.setOnItemDelete { adapter, recordInfo, position ->
            ScanRecordsManager.deleteRecord(recordInfo.timestamp)

            if (scanRecordList != null) {
                scanRecordList.remove(recordInfo)
                if (scanRecordList.isEmpty()) {
                    binding!!.emptyView.visibility = View.VISIBLE
                }
            }

            adapter.notifyItemRemoved(position)
        }

        binding!!.backButton.setOnClickListener {
            onBackPressed()
        }

        binding!!.clearButton.setOnClickListener {
            this@HogeScanRecordsActivity.showConfirmDialog(
                this@HogeScanRecordsActivity,
                onConfirm = {
                    ScanRecordsManager.clearScanRecordList { it ->
                        if (scanRecordList != null) {
                            // Empties the shared list in place so the adapter's backing list is
                            // cleared too, and tells the adapter.
                            scanRecordList.removeAll(scanRecordList)
                        }
                        scanRecordsAdapter.notifyDataSetChanged()
                        binding!!.emptyView.visibility = View.VISIBLE
                        ToastHelper.showMessageToast(it, Gravity.CENTER)
                    }
                }
            )
        }
    }

    /**
     * All three texts default to string resources. Both buttons dismiss the dialog, and only the
     * positive button then calls onConfirm.
     */
    fun showConfirmDialog(
        activityContext: Activity,
        message: String = StringResolver
            .getString(com.zenbefen.android.lib_base.R.string.hmas_confirm_deletion),
        confirmText: String = StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_confirm),
        cancelText: String = StringResolver.getString(com.zenbefen.android.lib_base.R.string.hmas_cancel),
        onConfirm: () -> Unit
    ) {
        TipsDialog.Builder(activityContext)
            .setMessage(message)
            .setPositiveButton(confirmText) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .setNegativeButton(cancelText) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }
}

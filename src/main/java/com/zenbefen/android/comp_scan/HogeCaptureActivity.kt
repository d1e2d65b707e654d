/*
 * Runs a QR scanning screen whose camera preview stays hidden until camera permission is
 * confirmed. Codes come from the live camera or from one gallery image, and both arrive in
 * onScanQRCodeSuccess. Each non-null code is stored through ScanRecordsManager and passed to
 * handleScanResult. That method always invokes CallbackHolder.callback and then navigates, shows a
 * dialog, or closes the screen. The scanActive flag gates results: pauseScanning, onStop and
 * onDestroy clear it, and onResume sets it again.
 */
package com.zenbefen.android.comp_scan

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.PermissionUtils
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.lib_room.entity.ScanRecordInfo
import com.luck.picture.lib.entity.LocalMedia
import app.log.Logger
import app.system.SystemUtil
import app.system.ToastHelper
import com.idlefish.flutterboost.FlutterBoost
import app.util.CallbackHolder
import app.util.isTruthy
import app.scan.ScanRecordsManager
import app.shell.CaptureViewModel
import app.image.GlideImageLoader
import jc.NotificationPermissionRequester
import jc.PermissionSettingsHelper
import ja.DialogHelper
import la.CaptureScanLayoutBinding
import navigation.SchemeNavigator
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import permission.PermissionHelper
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/scan/ScanStyle1")
class HogeCaptureActivity : BaseMvvmActivity<CaptureScanLayoutBinding, CaptureViewModel> (), QRCodeView.Delegate {
    /**
     * When true, handleScanResult skips navigation and the dialog, so every result just closes the
     * screen after the callback.
     */
    private var disableGoResult = false
    /**
     * onScanQRCodeSuccess drops results while this is false.
     */
    private var scanActive = true

    override fun getLayoutId(): Int {
        return R.layout.capture_scan_layout
    }

    override fun getViewModelClass(): Class<CaptureViewModel> {
        return CaptureViewModel::class.java
    }

    /**
     * The dark hint is appended at most once. When light returns, the tip is cut at the hint's
     * first index, which also drops any text after it. For example, "Align code" plus the hint
     * becomes "Align code<hint>", and on brightness substring(0, 10) restores "Align code".
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        val tip = binding!!.zxingView.scanBoxView.tipText
        val darkTip = BaseApplication.getApplication().getString(com.zenbefen.android.lib_base.R.string.hmas_the_environment_is_too_dark_please_turn_on_the_flash)
        if (isDark) {
            if (!tip.contains(darkTip)) {
                binding!!.zxingView.scanBoxView.tipText = tip + darkTip
            }
        } else {
            if (tip.contains(darkTip)) {
                val darkTipIndex = tip.indexOf(darkTip)
                binding!!.zxingView.scanBoxView.setTipText(tip.substring(0, darkTipIndex))
            }
        }
    }

    /**
     * The extra is read here, before initView, so handleScanResult sees the flag from the first
     * scan on.
     */
    override fun onPreInit() {
        super.onPreInit()
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("disableGoResult")) {
            // The extra may be of any type, so truthiness is judged by isTruthy instead of
            // reading it as a Boolean.
            val disableGoResult: Any? = bundle["disableGoResult"]
            this.disableGoResult = isTruthy(disableGoResult)
        }
    }

    override fun initView() {
        // 状态栏高度
        (binding!!.backButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin = SystemUtil.getStatusBarHeight()
        binding!!.zxingView.setDelegate(this)
        startCameraIfPermitted()

        binding!!.backButton.setOnClickListener {
            onBackPressed()
        }

        binding!!.galleryButton.setOnClickListener {
            requestGalleryAccess()
        }

        binding!!.recordsButton.setOnClickListener {
            // Scanning is paused before leaving for the records list; onResume re-arms it on
            // return.
            pauseScanning()
            ARouter.getInstance()
                .build("/scan/records")
                .navigation(this@HogeCaptureActivity)
        }

        // Expired records are pruned each time the view is built.
        ScanRecordsManager.deleteExpiredRecords()
    }

    /**
     * Pauses scanning, then lets the user pick exactly one image and decodes its realPath.
     * Cancelling does nothing, so scanning stays paused until the next onResume.
     */
    fun openGallery() {
        pauseScanning()
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageLoader.getInstance())
            .setMaxSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    binding!!.zxingView.decodeQRCode(result?.get(0)?.realPath)
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Invokes the callback with an empty string, so a waiting caller gets a reply even when
     * nothing was scanned.
     */
    override fun onBackPressed() {
        CallbackHolder.callback?.invoke("")
        binding!!.zxingView.stopCamera()
        super.onBackPressed()
    }

    override fun onDestroy() {
        scanActive = false
        binding!!.zxingView.onDestroy()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results go to PermissionHelper after the framework's own handling.
        PermissionHelper.handleResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        scanActive = true
        // The permission check runs again on every resume, so permission revoked in settings hides
        // the preview.
        startCameraIfPermitted()
        super.onResume()
    }

    override fun onStop() {
        pauseScanning()
        super.onStop()
    }

    /**
     * When hidden, the preview view is removed from layout and the root gets a fixed background
     * colour in its place.
     */
    fun setPreviewVisible(visible: Boolean) {
        if (visible) {
            binding!!.root.setBackgroundColor(Color.TRANSPARENT)
            binding!!.zxingView.visibility = View.VISIBLE
        } else {
            binding!!.root.setBackgroundColor(Color.parseColor("#999999"))
            binding!!.zxingView.visibility = View.GONE
        }
    }

    /**
     * Checks and requests gallery permissions against FlutterBoost's current activity rather than
     * this one. If the user denies the request, the gallery is not opened and nothing else
     * happens.
     */
    fun requestGalleryAccess() {
        val requester = NotificationPermissionRequester
        val activity: Activity = FlutterBoost.instance().currentActivity()
        if (!requester.hasPermissions(activity, requester.galleryPermissions())) {
            PermissionSettingsHelper.requestPermissions(
                FlutterBoost.instance().currentActivity(),
                requester.galleryPermissions()
            ) { granted ->
                if (granted) {
                        openGallery()
                }
            }
            return
        }
        openGallery()
    }

    /**
     * Hides the preview first and shows it only once camera permission is present. A grant from
     * PermissionSettingsHelper is followed by a second PermissionUtils request; if all are
     * granted, the method recurses, passes the check and starts scanning. A permanent denial shows
     * a toast, opens app settings and closes through handleScanResult(""). A denial in the first
     * dialog also closes the screen. A plain denial in the second request does nothing, leaving
     * the preview hidden.
     */
    fun startCameraIfPermitted() {
        setPreviewVisible(false)
        val requester = NotificationPermissionRequester
        if (!requester.hasPermissions(this@HogeCaptureActivity, requester.cameraPermissions())) {
            PermissionSettingsHelper.requestPermissions(
                this@HogeCaptureActivity,
                requester.cameraPermissions()
            ) { granted ->
                    if (granted) {
                        val permissions = NotificationPermissionRequester.cameraPermissions()
                        PermissionUtils.permission(*permissions)
                            .callback { allGranted, granted, deniedForever, denied ->
                                if (allGranted) {
                                    startCameraIfPermitted()
                                    return@callback
                                }
                                if (deniedForever.isNotEmpty()) {
                                    ToastHelper.showShortMessage(
                                        PermissionSettingsHelper.buildMessage(
                                            this@HogeCaptureActivity,
                                            permissions
                                        )
                                    )
                                    PermissionUtils.launchAppDetailsSettings()
                                    handleScanResult("")
                                }
                            }
                            .request()
                    } else {
                        handleScanResult("")
                    }
            }
            return
        }
        setPreviewVisible(true)
        binding!!.zxingView.startSpotAndShowRect()
    }

    /**
     * The callback is invoked before any other step. For an empty or blank result, or with
     * disableGoResult set, or after tryNavigate succeeds, the camera stops and the activity
     * finishes. Only an unnavigable, non-blank result stays open: its text is shown in a dialog,
     * and the camera restarts when that dialog's callback runs.
     */
    fun handleScanResult(result: String) {
        CallbackHolder.callback?.invoke(result)
        if (!disableGoResult && !result.isBlank()) {
            if (!SchemeNavigator.tryNavigate(result, BaseApplication.getApplication())) {
                val activity: Activity = FlutterBoost.instance().currentActivity()
                DialogHelper.show(activity, content = result) {
                    startCameraIfPermitted()
                }
                return
            }
        }
        binding!!.zxingView.stopCamera()
        finish()
    }

    fun pauseScanning() {
        scanActive = false
        binding!!.zxingView.stopSpot()
    }

    /**
     * Each accepted non-null code is saved with the current time in milliseconds as its timestamp
     * before it is handled. A null result, as from an unreadable gallery image, only shows a
     * toast.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        if (!scanActive) {
            return
        }
        if (result != null) {
            ScanRecordsManager.insertScanRecordInfo(
                ScanRecordInfo(System.currentTimeMillis(), result)
            )
            handleScanResult(result)
        }

        if (result == null) {
            ToastHelper.showResourceToast(com.zenbefen.android.lib_base.R.string.hmas_the_picture_is_not_recognized_please_re_select, Gravity.CENTER)
        }
    }

    /**
     * A camera open failure is only logged; the preview is left as it was.
     */
    override fun onScanQRCodeOpenCameraError() {
        Logger.error("HogeCapture", "打开相机出错")
    }
}

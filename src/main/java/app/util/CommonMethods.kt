package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import app.log.Logger
import app.media.MediaSelectionCallback
import app.permission.PermissionSettingsHelper
import app.storage.HeaderManager
import app.system.BitmapUtils
import app.system.JsonUtils
import app.system.StringResolver
import app.system.ToastHelper
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.zenbefen.android.lib_architecture.model.TaskTriggerModel
import com.zenbefen.android.lib_architecture.model.VersionUpdateBean
import com.zenbefen.android.lib_base.R
import com.zenbefen.android.lib_base.base.BaseApplication
import com.luck.picture.lib.entity.LocalMedia
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("unused")
class CommonMethods {
    companion object {

        suspend fun savedCurrentLanguage(defaultLanguage: String): String {
            // Returns defaultLanguage when nothing is stored under this key.
            val savedLanguageCode = HeaderManager.get(
                "hmas_savedCurrentLanguage",
                String::class.java,
                defaultLanguage
            )
            return savedLanguageCode
        }

        /**
         * Turns a finished recording into a JSON string for a string callback.
         */
        class RecordAudioCallback(private val callback: (String) -> Unit) :
            AudioRecorder.AudioRecordListener {
            override fun onRecorded(filePath: String?) {
                if (filePath == null) {
                    // A null path is reported through the same callback as a string with an
                    // "error:" prefix instead of JSON, so receivers must check for that prefix
                    // first.
                    callback.invoke("error:\u8bf7\u5148\u5f55\u97f3")
                    return
                }
                val result: MutableMap<String, Any?> = HashMap()
                // Duration comes from the shared recorder instance, read after the recording has
                // finished.
                val duration = AudioRecorder.getInstance(BaseApplication.getContext()).getDuration()
                result["audioDuration"] = duration
                val base64String = encodeFileToBase64(filePath)
                result["audioData"] = base64String
                result["localPath"] = filePath
                // The output is a JSON object with the keys audioDuration, audioData (Base64) and
                // localPath.
                val jsonString = JsonUtils.toJson(result)
                callback.invoke(jsonString)
            }

            /**
             * Cancelling a recording never invokes the callback.
             */
            override fun onCancel() {
            }
        }

        /**
         * Failures of the share task are only logged; nothing is shown to the user.
         */
        object ShareTaskErrorLogger : (Throwable) -> Unit {
            override fun invoke(t: Throwable) {
                Logger.error("CommonMethods", "share taskTrigger failed !!! " + t.message)
            }
        }

        /**
         * Fills a callback slot whose value is not needed.
         */
        object NoOpObjectConsumer : (Any?) -> Unit {
            override fun invoke(value: Any?) {
            }
        }

        object NoOpErrorConsumer : (Throwable) -> Unit {
            override fun invoke(value: Throwable) {
            }
        }

        object ShareTaskResultLogger : (TaskTriggerModel) -> Unit {
            override fun invoke(taskTriggerModel: TaskTriggerModel) {
                Logger.debug("CommonMethods", taskTriggerModel.toString())
                val errorCode = taskTriggerModel.error_code
                // The notice toast appears only for codes 0 or 200; any other code ends here after
                // the debug log.
                if ((errorCode != 0) && (errorCode != 200)) return
                ToastHelper.show(
                    taskTriggerModel.result.template.template_notice,
                    17
                )
            }
        }

        class CalendarPermissionCallback(private val callback: (Boolean) -> Unit) :
            PermissionSettingsHelper.PermissionRequestCallback {


            override fun confirm() {
                // The callback receives true only when every requested permission was granted.
                PermissionUtils.permission("CALENDAR").callback { isAllGranted, _, _, _ ->
                    callback.invoke(isAllGranted)
                }.request()
            }

            override fun onDenied() {
                // Denial still answers the callback, so the caller always gets a result.
                callback.invoke(false)
            }
        }

        /**
         * Fills a boolean callback slot whose result is not needed.
         */
        object NoOpBooleanConsumer : (Boolean) -> Unit {
            fun acceptBoolean(bool: Boolean) {
            }

            override fun invoke(value: Boolean) {
                acceptBoolean(value)
            }
        }

        /**
         * Receives the version check result, shows the update dialog when one is offered, then
         * reports whether it did.
         */
        class VersionUpdateHandler(
            private val activity: Activity,
            private val callback: (Boolean) -> Unit
        ) :
            (VersionUpdateBean) -> Unit {

            override fun invoke(newVersion: VersionUpdateBean) {
                onVersionChecked(newVersion)
            }

            fun onVersionChecked(versionUpdateBean: VersionUpdateBean) {
                Logger.debug("CommonMethods", "checkoutVersionUpdate - onNext")
                // Only an error_code of exactly 200 counts as a valid response; a null code counts
                // as failure.
                val isVersionIntegrity =
                    versionUpdateBean.error_code != null && versionUpdateBean.error_code == 200
                // is_update is compared to the string "1", so a null result or any other value
                // means no update.
                val isVersionUpdate = isVersionIntegrity && versionUpdateBean.result?.is_update == "1"


                if (isVersionUpdate) {
                    invokeShowVersionUpdateDialog(activity, versionUpdateBean.result)
                }
                // The callback always runs. It gets true only when the update dialog was shown.
                callback.invoke(isVersionUpdate)
            }

        }

        /**
         * Logs the version check failure, then passes the same Throwable on unchanged.
         */
        class VersionErrorForwarder(private val callback: (Throwable) -> Unit) :
            (Throwable) -> Unit {

            override fun invoke(error: Throwable) {
                Logger.debug("CommonMethods", "checkoutVersionUpdate - onError: " + error.message)
                callback.invoke(error)
            }
        }

        class ChooseVideoPermissionCallback : PermissionSettingsHelper.PermissionRequestCallback {
            override fun confirm() {
                // Runs on GlobalScope, so the lookup is not tied to any screen's lifecycle and
                // outlives it.
                GlobalScope.launch {
                    invokeGetRecentItems()
                }
            }

            override fun onDenied() {
                // 空实现
            }
        }

        class VideoSelectionCallback(private val continuation: Continuation<String>) :
            MediaSelectionCallback<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                val videoArray = JSONArray()
                result?.forEach { media ->
                    val videoObject = JSONObject()
                    try {
                        // Size is stored as a string; a null entry is reported as "0".
                        videoObject.put("size", (media?.size ?: 0).toString())
                        videoObject.put(
                            "videoData",
                            BitmapUtils.encodeVideo(media?.realPath ?: "")
                        )
                        videoArray.put(videoObject)
                    } catch (e: JSONException) {
                    }
                }

                // Selecting nothing, or every item failing to serialize, yields "" rather than
                // "[]", so callers must treat the empty string as "no videos".
                val json = if (videoArray.length() == 0) "" else videoArray.toString()
                continuation.resume(json)
            }

            override fun onCancel() {
                // Cancel resumes with the same "" as an empty selection, so the awaiting caller
                // cannot tell the two apart.
                continuation.resume("")
            }
        }

        class ChooseImagePermissionCallback(private val type: Int) :
            PermissionSettingsHelper.PermissionRequestCallback {
            override fun confirm() {
                // Same as for video: the work runs on GlobalScope and the type is passed through
                // unchanged.
                GlobalScope.launch {
                    invokeGetNearbyItems(type)
                }
            }

            override fun onDenied() {
                // 空实现
            }
        }

        class ImageSelectionCallback(private val continuation: Continuation<String>) :
            MediaSelectionCallback<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                val array = JSONArray()
                result?.forEach { media ->
                    val obj = JSONObject()
                    try {
                        obj.put("filePath", media?.realPath ?: "")
                        obj.put("name", media?.fileName ?: "")
                        obj.put("size", (media?.size ?: 0).toString())
                        obj.put("type", media?.mimeType ?: "")
                        val b64 =
                            media?.let { if (!it.realPath.isBlank()) BitmapUtils.encodeImage(media.realPath) else "" }
                        obj.put("imageData", b64 ?: "")
                        array.put(obj)
                    } catch (e: JSONException) {
                    }
                }
                // As with videos, an empty or fully failed selection resumes with "" instead of an
                // empty JSON array.
                val json = if (array.length() == 0) "" else array.toString()
                continuation.resume(json)
            }

            override fun onCancel() {
                continuation.resume("")
            }
        }

        class ImageResultCallback(private val continuation: Continuation<String>) :
            MediaSelectionCallback<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                val imageArray = JSONArray()
                result?.forEach { media ->
                    val imageObject = JSONObject()
                    try {
                        imageObject.put("filePath", media?.realPath ?: "")
                        imageObject.put("name", media?.fileName ?: "")
                        imageObject.put("size", (media?.size ?: 0).toString())
                        imageObject.put("type", media?.mimeType ?: "")
                        // Encoding runs only for a non-null item with a non-blank path; otherwise
                        // imageData is "".
                        val base64String = if (media != null && !media.realPath.isBlank())
                            BitmapUtils.encodeImage(
                                media.realPath
                            ) else ""
                        imageObject.put("imageData", base64String ?: "")
                        imageArray.put(imageObject)
                    } catch (e: JSONException) {
                    }
                }
                val json = if (imageArray.length() == 0) "" else imageArray.toString()
                continuation.resume(json)
            }

            override fun onCancel() {
                continuation.resume("")
            }
        }

        class VideoResultCallback(private val continuation: Continuation<String>) :
            MediaSelectionCallback<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                val videoArray = JSONArray()
                result?.forEach { media ->
                    val videoObject = JSONObject()
                    try {
                        videoObject.put("size", (media?.size ?: 0).toString())
                        videoObject.put(
                            "videoData",
                            BitmapUtils.encodeVideo(media?.realPath ?: "")
                        )
                        videoArray.put(videoObject)
                    } catch (e: JSONException) {
                        continuation.resume("")
                    }
                    continuation.resume(videoObject.toString())
                }
            }

            override fun onCancel() {
                continuation.resume("")
            }
        }

        /**
         * Shows a rationale dialog before the location permission is requested; the user's choice
         * decides whether the request goes ahead.
         */
        object LocationPermissionRationale : PermissionUtils.c_2 {
            override fun a(
                activity: UtilsTransActivity,
                permissions: MutableList<String>,
                shouldRequest: PermissionUtils.c_2.a_2
            ) {
                val dialog = AlertDialog.Builder(activity)
                dialog.setTitle(StringResolver.getString(R.string.hmas_permission_apply))
                    .setMessage(
                        StringResolver
                            .getString(R.string.hmas_location_permissions_are_required_to_obtain_location_information)
                    )
                    .setPositiveButton(
                        StringResolver.getString(R.string.hmas_agree),
                        RationaleYesListener(shouldRequest)
                    )
                    .setNegativeButton(
                        StringResolver.getString(R.string.hmas_cancel),
                        RationaleNoListener(shouldRequest)
                    )
                    .show()
            }

            class RationaleYesListener(val shouldRequest: PermissionUtils.c_2.a_2) :
                DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // true lets the pending permission request go ahead.
                    shouldRequest.a(true)
                }
            }

            class RationaleNoListener(val shouldRequest: PermissionUtils.c_2.a_2) :
                DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // false stops the request, so the permission is not asked for.
                    shouldRequest.a(false)
                }
            }
        }
    }
}

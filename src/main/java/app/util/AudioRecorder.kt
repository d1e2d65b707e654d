/*
 * Records microphone audio into AAC files in the app cache, one recording at a time, through a
 * single shared instance. start opens a new file named by the current time and starts the
 * recorder. stop or cancel ends the recording and reports to the listener. stop also records how
 * long the recording ran, and getDuration returns that value until the next stop.
 */
package app.util

import android.content.Context
import android.media.MediaRecorder
import java.io.File

/** Records audio with MediaRecorder into the cache folder; getDuration gives the last recording's length in ms. */
class AudioRecorder private constructor(private val context: Context) {
    interface AudioRecordListener {
        fun onRecorded(filePath: String?)
        fun onCancel()
    }

    private var recorder: MediaRecorder? = null
    private var filePath: String? = null
    private var startTime = 0L
    private var duration = 0L

    fun start() {
        val file = File(context.cacheDir, "record_${System.currentTimeMillis()}.aac")
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(file.absolutePath)
            // prepare must come after the source, format, encoder and file are set. If it throws,
            // the apply block is left before the assignment, so recorder keeps its earlier value.
            prepare()
            start()
        }
        filePath = file.absolutePath
        startTime = System.currentTimeMillis()
    }

    fun stop(listener: AudioRecordListener) {
        // With no recording in progress, the listener gets null and duration keeps its earlier
        // value.
        val current = recorder ?: return listener.onRecorded(null)
        recorder = null
        // For example, a start at 1000 ms and a stop at 4500 ms gives 3500 ms.
        duration = System.currentTimeMillis() - startTime
        current.stop()
        current.release()
        listener.onRecorded(filePath)
    }

    fun cancel(listener: AudioRecordListener) {
        // Cancel releases the recorder without stopping it and leaves duration as it was.
        recorder?.release()
        recorder = null
        listener.onCancel()
    }

    fun getDuration(): Long = duration

    companion object {
        private var instance: AudioRecorder? = null

        @Synchronized
        fun getInstance(context: Context): AudioRecorder =
            instance ?: AudioRecorder(context.applicationContext).also { instance = it }
    }
}

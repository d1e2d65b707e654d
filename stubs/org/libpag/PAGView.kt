// Stand-in for libpag's PAGView (org.libpag, a native renderer): it draws a plain placeholder
// instead of the animation and, once played, reports the start and, after the file's duration,
// the end of the animation (never for repeatCount 0, which loops), so whoever waits goes on.
package org.libpag

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

open class PAGView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface PAGViewListener {
        fun onAnimationStart(view: PAGView)
        fun onAnimationEnd(view: PAGView)
        fun onAnimationCancel(view: PAGView)
        fun onAnimationRepeat(view: PAGView)
        fun onAnimationUpdate(view: PAGView)
    }

    private val listeners = mutableListOf<PAGViewListener>()
    private var composition: PAGFile? = null
    private var repeatCount = 1
    private var playing = false
    private val end = Runnable {
        playing = false
        listeners.toList().forEach { it.onAnimationEnd(this) }
    }

    fun setComposition(file: PAGFile?) {
        composition = file
        invalidate()
    }

    fun getComposition(): PAGFile? = composition

    fun setRepeatCount(count: Int) {
        repeatCount = count
    }

    fun addListener(listener: PAGViewListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: PAGViewListener) {
        listeners.remove(listener)
    }

    fun isPlaying(): Boolean = playing

    fun play() {
        if (playing) return
        playing = true
        post {
            listeners.toList().forEach { it.onAnimationStart(this) }
            val file = composition
            if (file != null && repeatCount != 0) {
                // Only start and end are reported here; libpag also calls onAnimationUpdate each
                // frame and onAnimationRepeat between repeats.
                postDelayed(end, file.duration() / 1000 * repeatCount)
            }
        }
    }

    fun stop() {
        if (!playing) return
        playing = false
        removeCallbacks(end)
        listeners.toList().forEach { it.onAnimationCancel(this) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (composition != null) canvas.drawColor(Color.rgb(0xE0, 0xE8, 0xF0))
    }
}

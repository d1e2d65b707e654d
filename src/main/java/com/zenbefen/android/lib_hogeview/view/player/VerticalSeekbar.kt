/*
 * Turns the platform seek bar vertical by having the base class measure, lay out and draw it as a
 * horizontal bar and then rotating the result. onMeasure and onSizeChanged swap width and height
 * before the base class sees them, onDraw rotates the canvas, and onTouchEvent maps the finger's
 * vertical position to progress, with the top as max. When a thumb drawable was set, setProgress
 * also moves the thumb bounds along the bar.
 */
package com.zenbefen.android.lib_hogeview.view.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar

class VerticalSeekbar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    private var mThumbDrawable: Drawable? = null
    private var onSeekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null

    /**
     * Moves the thumb only when a thumb drawable was stored through setThumb.
     */
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        syncThumb(progress,false)
    }

    private fun syncThumb(progress: Int, fromUser: Boolean) {
        var clamped = progress
        if (clamped < 0) clamped = 0
        if (clamped > max) clamped = max
        if (mThumbDrawable != null) {
            positionThumb(mThumbDrawable!!, clamped)
            invalidate()
        }
    }

    private fun positionThumb(thumb: Drawable, progress: Int) {
        val bounds = progressDrawable.bounds
        val space = bounds.right - bounds.left + paddingLeft
        val width = thumb.intrinsicWidth
        // For example, max 100, progress 50, a 200px space and a 20px tall thumb give 50 * 180 /
        // 100 = 90 in integer math, plus 0.5 rounds to 90; the result is then kept inside the
        // progress bounds.
        var offset = (progress * (space - thumb.intrinsicHeight) / max + 0.5f).toInt()
        if (offset < bounds.left) offset = bounds.left
        if (offset > bounds.right) offset = bounds.right
        val thumbBounds = thumb.bounds
        thumb.setBounds(offset, thumbBounds.top, offset + width, thumbBounds.bottom)
        background?.setVisible(false, false)
    }

    override fun setThumb(thumb: Drawable) {
        mThumbDrawable = thumb
        super.setThumb(thumb)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The base class gets the sizes swapped, so it lays out its drawables along the long side
        // it draws horizontally before rotation.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        // The base class measured with swapped specs, so its measured sizes describe the
        // horizontal bar and are swapped back here to give a tall view.
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // Turning by -90 degrees leaves the content above the view, so shifting by the height
        // brings it back, with progress growing from bottom to top.
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                // The top maps to max and the bottom to 0; for example, with max 100, height 400
                // and y 100, progress is 100 - 25 = 75. The onSizeChanged call then has the base
                // class redo its layout at the new progress.
                super.setProgress(max - (max * event.y / height).toInt())
                onSizeChanged(width, height, 0, 0)
            }

            else -> {}
        }
        // Progress for a down event is set before onStartTrackingTouch is called; cancel only
        // reports the end of tracking and changes no progress.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener!!.onStartTrackingTouch(this)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener!!.onStopTrackingTouch(this)
            }

            else -> {}
        }
        // While enabled, every event is consumed.
        return true
    }

    override fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        super.setOnSeekBarChangeListener(listener)
        // A copy is kept because onTouchEvent calls the start and stop tracking callbacks itself.
        this.onSeekBarChangeListener = listener
    }
}

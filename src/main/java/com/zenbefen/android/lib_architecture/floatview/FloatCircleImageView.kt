/*
 * Draws its drawable clipped to a circle. onMeasure squares the view to its smaller side and
 * records half of that as radius. onDraw then paints the image through a scaled bitmap shader into
 * a circle of that radius.
 */
package com.zenbefen.android.lib_architecture.floatview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.toBitmap

class FloatCircleImageView : AppCompatImageView {
    private var radius = 0

    /**
     * Both constructors need a non-null context; a null one throws at the !! assertion.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )

    private lateinit var mPaint: Paint
    private var scale = 0f

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        mPaint = Paint()
        val drawable = drawable
        // Without a drawable, only the default drawing runs.
        if (drawable == null) {
            super.onDraw(canvas)
        }
        if (drawable != null) {
            // A BitmapDrawable gives its own bitmap; any other drawable is drawn into one the
            // size of the view.
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: drawable.toBitmap(width, height)
            val mShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            // Scales the bitmap's shorter side to the circle's diameter. For example, radius 50
            // and a 200×300 bitmap give scale 100 / 200 = 0.5, so the scaled image is 100×150 and
            // the circle is cut from its top 100 rows.
            scale = radius * 2f / Math.min(bitmap.height, bitmap.width)
            val matrix = Matrix()
            matrix.setScale(scale, scale)
            mShader.setLocalMatrix(matrix)
            mPaint.shader = mShader
            canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), mPaint)
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = Math.min(measuredWidth, measuredHeight)
        radius = size / 2
        setMeasuredDimension(size, size)
    }
}

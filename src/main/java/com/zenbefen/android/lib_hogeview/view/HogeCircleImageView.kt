/*
 * Draws the image clipped to a circle centred in the view, can tint that circle with a mask
 * colour, and strokes up to two concentric rings around it. onSizeChanged stores the size and
 * derives the radius and the square bounds that onDraw relies on. The image is drawn into an
 * offscreen layer that is scaled down so that both rings fit outside it. The rings are drawn after
 * that layer is restored, so they are not scaled. Each setter stores one value and calls
 * invalidate, and setAnimation drives an endless rotation animator that is discarded on detach.
 */
package com.zenbefen.android.lib_hogeview.view

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.zenbefen.android.lib_hogeview.R
import kotlin.math.min

class HogeCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    private var borderColor = Color.BLACK
    private var borderColor2 = Color.BLACK
    /**
     * Stroke width in pixels of the outer ring, which touches the circle's edge. borderWidth2 is
     * the ring drawn just inside it. A value of 0 or less skips that ring.
     */
    private var borderWidth = 0
    private var borderWidth2 = 0
    /**
     * A value of 0 means no mask is drawn (see onDraw); any other colour is painted over the
     * clipped image.
     */
    private var maskColor = 0

    /**
     * These are copies of the size from onSizeChanged. Centring, the radius and the scale factor
     * in onDraw all read them.
     */
    private var width = 0
    private var height = 0
    private var radius = 0f

    /**
     * The square of side min(width, height), centred in the view. It bounds the offscreen layer
     * and is the outer shape of differencePath.
     */
    private val rect = RectF()

    private var xfermode: Xfermode

    private val paint = Paint()
    private val path = Path()
    /**
     * This is only non-null above API 27. onDraw repeats the same SDK check before using it with
     * !!.
     */
    private var differencePath: Path? = null

    private var rotationAnimation: ObjectAnimator?=null

    init {
        // Only the attributes actually set are visited, so any attribute left unset keeps the
        // default given in its field.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0)
        val indexCount = ta.indexCount
        ta.apply {
            for (i in 0 until indexCount) {
                val index = ta.getIndex(i)
                when (index) {
                    R.styleable.CircleImageView_border_width -> borderWidth = getDimensionPixelSize(index, borderWidth)
                    R.styleable.CircleImageView_border_color -> borderColor = getColor(index, borderColor)
                    R.styleable.CircleImageView_border_width2 -> borderWidth2 = getDimensionPixelSize(index, borderWidth2)
                    R.styleable.CircleImageView_border_color2 -> borderColor2 = getColor(index, borderColor2)
                    R.styleable.CircleImageView_mask_color -> maskColor = getColor(index, maskColor)
                }
            }
            recycle()
        }
        // Up to API 27 the circle itself is kept with DST_IN; later the area outside it is cut away with DST_OUT
        if (SDK_INT<= Build.VERSION_CODES.O_MR1){
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }else{
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            differencePath = Path()
        }
    }

    fun setBorderColor(value: Int) {
        borderColor = value
        invalidate()
    }

    fun setBorderColor2(value: Int) {
        borderColor2 = value
        invalidate()
    }

    fun setBorderWidth(value: Int) {
        borderWidth = value
        invalidate()
    }

    fun setBorderWidth2(innerBorderWidth: Int) {
        borderWidth2 = innerBorderWidth
        invalidate()
    }

    fun setMaskColor(value: Int) {
        maskColor = value
        invalidate()
    }

    fun getBorderWidth(): Int = borderWidth

    fun getBorderWidth2(): Int = borderWidth2

    private fun drawBorders(canvas: Canvas) {
        if (borderWidth > 0) {
            // The stroke is centred on the path, so the ring's centreline is moved in by half its
            // width. With radius 50 and borderWidth 4, the ring is drawn at 48 and covers 46 to
            // 50. With borderWidth2 2, the inner ring is drawn at 45 and covers 44 to 46.
            drawRing(canvas, borderWidth, borderColor, radius - borderWidth / 2.0f)
        }
        if (borderWidth2 > 0) {
            drawRing(canvas, borderWidth2, borderColor2, radius - borderWidth - borderWidth2 / 2.0f)
        }
    }

    private fun drawRing(canvas: Canvas, strokeWidth: Int, color: Int, radius: Float) {
        // preparePaint resets the shared path first, so each ring's path holds only its own
        // circle.
        preparePaint(strokeWidth, color)
        path.addCircle(width / 2.0f, height / 2.0f, radius, Path.Direction.CCW)
        canvas.drawPath(path, paint)
    }

    private fun preparePaint(strokeWidth: Int, color: Int) {
        path.reset()
        paint.strokeWidth = strokeWidth.toFloat()
        paint.color = color
        paint.style = Paint.Style.STROKE
    }

    private fun updateRadius() {
        // Example: for a 200×100 view, radius is 50 and rect is (50, 0, 150, 100).
        radius = min(width, height) /2.0f
        rect.set(width/2.0f - radius, height/2.0f - radius ,width/2.0f + radius, height/2.0f + radius)
    }

    override fun onDraw(canvas: Canvas) {
        // The layer keeps the xfermode pass below from affecting pixels already on the canvas.
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG)
        // Shrinks the drawing about the centre so that the circle ends where the inner ring
        // begins. For a 100×100 view with borders 4 and 2, the factor is 88/100, so radius 50
        // becomes 44. That is exactly the inner edge of the inner ring.
        canvas.scale((width - 2 * borderWidth - 2 * borderWidth2) * 1.0f/ width, (height - 2 * borderWidth - 2 * borderWidth2) * 1.0f /height , width/2.0f, height/2.0f);

        // This clears the STROKE style and colour left over from the previous frame's drawRing
        // calls.
        paint.reset()
        path.reset()
        path.addCircle(width/2.0f, height/2.0f, radius, Path.Direction.CCW)

        canvas.clipPath(path)

        super.onDraw(canvas)

        paint.isAntiAlias=true
        paint.style = Paint.Style.FILL
        // With DST_IN, filling the circle keeps the layer's pixels only inside it. With DST_OUT,
        // filling rect minus the circle clears the pixels outside it.
        paint.xfermode = xfermode
        if (SDK_INT<= Build.VERSION_CODES.O_MR1){
            canvas.drawPath(path, paint)
        }else{
            differencePath!!.apply {
                addRect(rect, Path.Direction.CCW)
                op(path, Path.Op.DIFFERENCE);
                canvas.drawPath(this , paint);
            }
        }
        // The xfermode is cleared so that the mask is drawn normally over the image.
        paint.xfermode = null

        if (maskColor!=0){
            paint.color = maskColor
            canvas.drawPath(path,paint)
        }

        // Restoring composites the layer and undoes the scale, so the rings are drawn at full size
        // around the shrunken image.
        canvas.restore()
        drawBorders(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width=w
        height=h
        updateRadius()
    }

    /**
     * 设置是否执行动画
     * @param isResume 是否回复动画
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun setAnimation(isResume: Boolean) {
        // The first call creates and starts the animator whatever isResume is. Later calls only
        // pause or resume it. From -1 to 359 degrees over 20000 ms with a linear interpolator, the
        // view makes one steady turn every 20 seconds, repeating.
        rotationAnimation?.apply {
            if (isResume) {
                resume()
            } else {
                pause()
            }
        }?:let {
            rotationAnimation = ObjectAnimator.ofFloat(this,"rotation",-1f,359f).apply {
                duration = 20000
                interpolator = LinearInterpolator()
                repeatCount=ObjectAnimator.INFINITE
                repeatMode=ObjectAnimator.RESTART
                start()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The endless animator would keep the view turning after it left its screen; a later
        // setAnimation starts a new one.
        rotationAnimation?.cancel()
        rotationAnimation = null
    }

}

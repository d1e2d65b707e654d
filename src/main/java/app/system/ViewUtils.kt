/*
 * Extension helpers for views and numbers: they animate a view's width and height together, turn
 * dp into pixels, switch visibility and draw a view into a Bitmap. The animation is posted so it
 * starts from the laid-out size, and each frame writes both sizes through setSize. setSize
 * replaces the layout params' width and height and reassigns them. captureBitmap needs a view
 * already measured. For a RecyclerView it scrolls to the first item and remeasures to the height
 * of its content before drawing, then measures it again.
 */
package app.system

import android.animation.Animator
import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 动画，修改宽高（因为view.post之后，view.getWidth才能获取真实宽度，不然一开始是0）
 *
 * @param travelWidth
 * @param targetHeight
 * @param duration
 * @param listener
 * @param preCallback //动画每次更新时以动画进度回调
 */
fun View.animateWidthAndHeight(
    travelWidth: Int,
    targetHeight: Int,
    duration: Long = 400,
    listener: Animator.AnimatorListener? = null, preCallback: ((Float) -> Unit)? = null
) {
    // Inside post the view has been laid out, so width and height are no longer 0.
    this.post {
        val startHeight = this.height

        /**
         * 修改View下拉的高度
         */
        val evaluator = IntEvaluator()

        // Width runs directly through ofInt, and height is taken from the same fraction, so both
        // end together: at fraction 0.5, a height going from 100 to 300 gives 200.
        val valueAnimator = ValueAnimator.ofInt(this.width, travelWidth).apply {
            addUpdateListener {
                val setWidth = it.animatedValue as Int
                val setHeight = evaluator.evaluate(it.animatedFraction, startHeight, targetHeight)
                this@animateWidthAndHeight.setSize(setWidth, setHeight)
                preCallback?.invoke(it.animatedFraction)
            }

            if (listener != null) {
                addListener(listener)
            }

            this.duration = duration

        }

        valueAnimator.start()
    }
}


/***
 * 把DP转换为PX
 */
fun Float.dpToPixel(): Float {
    // Uses the system display metrics, not a Context's, so the density is the whole device's.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this, Resources.getSystem().displayMetrics
    )
}

/***
 * 把PX转换为PX
 */
fun Float.pxToPixel(): Float {
    // With COMPLEX_UNIT_PX, applyDimension returns the input unchanged, so 12f gives 12f.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_PX,
        this, Resources.getSystem().displayMetrics
    )
}

/***
 * 把DP转换为PX
 */
fun Int.dpToPixel(): Float {
    return this.toFloat().dpToPixel()
}

/***
 * 把PX转换为PX
 */
fun Int.pxToPixel(): Float {
    return this.toFloat().pxToPixel()
}

fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE

}

/**
 * 当view.getMeasuredWidth() = 0 或 view.getMeasuredHeight() = 0时不能调用
 *
 * 因为在调用该函数时，要确保在之前调用过view.measure(widthMeasureSpec,heightMeasureSpec)
 *
 * @return 抓取到的bitmap
 */
fun View.captureBitmap(): Bitmap {
    // Checks the measured size, not the laid-out one; a zero in either dimension throws.
    if (measuredWidth == 0 || measuredHeight == 0) {
        throw RuntimeException("调用该方法时，请确保View已经测量完毕，如果宽高为0，则抛出异常以提醒！")
    }

    val bitmap = if (this is RecyclerView) {
        //因为RecyclerView的实际高度为0，所以不能以实际高度进行bitmap的创建，必须以RecyelerView的视图的所有内容为准
        this.scrollToPosition(0)
        // Keeps the current width exact and gives the height no limit, so measuredHeight can grow
        // to the height of the content.
        this.measure(View.MeasureSpec.makeMeasureSpec(this.width,View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED))
        Bitmap.createBitmap(width, measuredHeight, Bitmap.Config.ARGB_8888)
            .let { bitmap ->
                Canvas(bitmap).let { canvas ->
                    val background = this.background
                    if (background != null) {//if there is a background, draw it as default
                        background.setBounds(0, 0, this.width, this.measuredHeight)
                        background.draw(canvas)
                    }else{//otherwise fill with white
                        canvas.drawColor(Color.WHITE)
                    }
                    this.draw(canvas)
                }
                // Measures again with the laid-out height as an AT_MOST bound, after drawing from
                // the unbounded measure.
                this.measure(View.MeasureSpec.makeMeasureSpec(this.width,View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(this.height,View.MeasureSpec.AT_MOST))
                bitmap
            }
    } else {
        // ARGB_4444 stores 2 bytes a pixel instead of 4, at lower colour precision.
        Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444)
            .let { bitmap ->
                Canvas(bitmap).let { canvas ->
                    var background = this.background
                    if (background != null) {//if there is a background, draw it as default
                        background.setBounds(0, 0, this.width, this.measuredHeight)
                        background.draw(canvas)
                    }else{//otherwise fill with white
                        canvas.drawColor(Color.WHITE)
                    }
                    this.draw(canvas)
                }
                bitmap
            }
    }

    return bitmap
}

fun View.setSize(width: Int, height: Int): View {

    // When no params are attached, it creates fallback ones, and both sizes are overwritten just
    // below.
    var layoutParams = this.layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.width = width
    layoutParams.height = height

    // Assigning layoutParams again is what makes the view request a new layout with the new size.
    this.layoutParams = layoutParams

	// Returns the same view so calls can be chained.
	return this
}

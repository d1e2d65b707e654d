/*
 * Draws one indicator dot that stretches into a taller rounded bar when active. setActive goes
 * through updateSelected, which skips repeated values and starts a 350 ms animation of the shape's
 * top offset. Each animation frame stores the new value and invalidates, so onDraw redraws the
 * rounded rect from that offset down to maxDotHeight. The paint switches colour at once while the
 * shape animates. Measurement sizes the view to the dot diameter plus horizontal padding and to
 * maxDotHeight plus vertical padding.
 */
package app.indicator

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.log.Logger
import com.zenbefen.android.lib_hogeview.view.indicator.Indicator
import kotlin.math.max
import kotlin.math.min

class DotIndicator @JvmOverloads constructor(
    context: Context,
) : Indicator(context) {

    private val tag = "DotIndicator"

    private var selected: Boolean = false
    var selectedColor = Color.parseColor("#FF0A82FF")
    var unselectedColor = Color.parseColor("#FFD3D3D3")
    var radius: Float = 14f            // 圆点大小
    var maxDotHeight: Float = 45f      // 圆点最大高度
    /**
     * Starts at the collapsed value because selected is false here: with the defaults 45 - 14 * 2
     * = 17, so the rect spans 17..45, a 28 px tall shape that draws as a circle with corner radius
     * 14.
     */
    private var animatedOffset: Float =
        if (selected) 0f else maxDotHeight - radius * 2  // 当前圆点的纵向偏移（动画变化）

    /**
     * The bottom stays at maxDotHeight; onDraw only moves top, so the shape grows and shrinks
     * upward.
     */
    private val rect = RectF(
        0f,
        0f,
        radius * 2,
        maxDotHeight
    )

    private val selectedPaint = Paint().apply {
        color = selectedColor
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val unselectedPaint = Paint().apply {
        color = unselectedColor
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    override fun setActive(active: Boolean) {
        updateSelected(active)
    }

    /**
     * 更新选中状态并触发动画
     */
    private fun updateSelected(value: Boolean) {
        // Equal values return without animating, so repeated setActive calls with the same state
        // do nothing.
        if (selected != value) {
            selected = value
            animateDot(value)
        }
    }

    // 测量高度
    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        var result = (maxDotHeight + paddingBottom + paddingTop).toInt()
        when (specMode) {
            // Under EXACTLY the larger of content size and spec size wins, and under AT_MOST the
            // content size is capped by the spec. Under UNSPECIFIED the content size is kept,
            // which is 45 plus padding by default.
            MeasureSpec.EXACTLY -> result = max(result, specSize)
            MeasureSpec.AT_MOST -> result = min(result, specSize)
        }
        Logger.logIfDebug(tag, "测量高度为： $result")
        return result
    }

    // 测量宽度
    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // With radius 14 and no padding this is 28.
        var result = (radius * 2 + paddingLeft + paddingRight).toInt()
        when (specMode) {
            MeasureSpec.EXACTLY -> result = max(result, specSize)
            MeasureSpec.AT_MOST -> result = min(result, specSize)
        }
        Logger.logIfDebug(tag, "测量宽度为： $result")
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measureWidth = measureWidth(widthMeasureSpec)
        val measureHeight = measureHeight(heightMeasureSpec)
        setMeasuredDimension(measureWidth, measureHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = if (selected) {
            selectedPaint
        } else {
            unselectedPaint
        }
        rect.top = animatedOffset + 0f
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    /**
     * 圆点动画：通过改变圆点的 top 实现伸缩（从大变小或从小变大）
     */
    private fun animateDot(toSelected: Boolean) {
        val animator: ValueAnimator = if (toSelected) {
            // Selecting animates top from 17 to 0, stretching the circle into a 45 px bar;
            // deselecting runs the same range in reverse.
            ValueAnimator.ofFloat(maxDotHeight - radius * 2, 0f)
        } else {
            ValueAnimator.ofFloat(0f, maxDotHeight - radius * 2)
        }
        animator.duration = 350L
        animator.addUpdateListener { updateAnimatedOffset(animator) }
        animator.start()
        Logger.logIfDebug(tag, "绘制圆点,选中状态为: $selected")
    }

    /**
     * 更新动画值并刷新
     */
    private fun updateAnimatedOffset(animator: ValueAnimator) {
        // The cast holds because ofFloat produces Float values.
        animatedOffset = animator.animatedValue as Float
        invalidate()
    }
}

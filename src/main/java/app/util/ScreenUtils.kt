/*
 * Screen measurement helpers: the status bar height in pixels and a pixel-to-dp conversion.
 * getStatusBarHeight tries the public framework dimension first and turns to reflection on the
 * internal dimen class only after that.
 */
package app.util

import android.content.Context

class ScreenUtils {

    companion object ScreenHelper {

        /**
         * 获取状态栏高度，单位px
         */
        fun getStatusBarHeight(context: Context): Int {
            // 获得status_bar_height资源的ID
            var result = 0

            var resourceId =
                context.getResources().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                // 根据资源ID获取响应的尺寸值
                result = context.getResources().getDimensionPixelSize(resourceId)
            }
            // A positive value from the public lookup skips reflection.
            if (result > 0) return result

            try {
                val c = Class.forName("com.android.internal.R\$dimen")
                val obj = c.newInstance()

                var field =
                    c.getField("status_bar_height");

                // The static field holds a resource id, which is then resolved through the normal
                // dimension lookup.
                var id = Integer.parseInt((field[obj]).toString())
                result = context.getResources().getDimensionPixelSize(id)
            } catch (e: ClassNotFoundException) {
                // 反射失败时返回已获取的值
            } catch (e: IllegalAccessException) {
            } catch (e: InstantiationException) {
            } catch (e: IllegalArgumentException) {
            } catch (e: SecurityException) {
            } catch (e: NoSuchFieldException) {
            }

            // Stays 0 when both lookups fail.
            return result
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        fun pxToDp(context: Context, pxValue: Int): Int {
            // Rounds half up: density 2.75 and 100 px give 100 / 2.75 + 0.5 ≈ 36.86, so 36.
            val scale = context.getResources().getDisplayMetrics().density
            return (pxValue / scale + 0.5).toInt()
        }


    }
}

/*
 * Shows short toasts through the application Context, so no Activity is needed. The text comes
 * from either a string resource or a message. The plain methods use the standard toast. The custom
 * methods inflate custom_toast_layout, put the text in its toast_text view, and show it at the
 * given gravity.
 */
package app.system

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zenbefen.android.lib_base.R
import com.zenbefen.android.lib_base.base.BaseApplication

@SuppressLint("ToastUsage")
class ToastHelper {
	companion object helper {
		/**
		 * 短时间显示Toast
		 *
		 * 方便调用
		 */
		fun showShortResource(resId: Int) {
			// The resource id is turned into text before the toast is built.
			Toast.makeText(BaseApplication.application, BaseApplication.application.getString(resId), Toast.LENGTH_SHORT).show()
		}

		/**
		 * 短时间显示Toast
		 *
		 * 方便调用
		 */
		fun show(resId: Int) = showShortResource(resId)

		fun showShortMessage(message: String) {
			Toast.makeText(BaseApplication.application, message, Toast.LENGTH_SHORT).show()
		}

		@SuppressLint("InflateParams")
		fun showResourceToast(aResourceId: Int, aGravity: Int) {

			val context = BaseApplication.application
			val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
			// The null parent is why InflateParams is suppressed, and the cast fails unless the
			// layout root is a LinearLayout.
			val layout = inflater.inflate(R.layout.custom_toast_layout, null) as LinearLayout

			val textView: TextView = layout.findViewById(R.id.toast_text)
			textView.text = context.getString(aResourceId)

			with(Toast(context)) {
				// Both offsets are zero, so the position comes only from the gravity flags.
				setGravity(aGravity, 0, 0)
				duration = Toast.LENGTH_SHORT
				// The inflated layout replaces the toast's default content.
				view = layout
				show()
			}
		}

		@SuppressLint("InflateParams")
		fun showMessageToast(aMessage: String, aGravity: Int) {

			val context = BaseApplication.application
			val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
			val layout = inflater.inflate(R.layout.custom_toast_layout, null) as LinearLayout

			val textView: TextView = layout.findViewById(R.id.toast_text)
			textView.text = aMessage

			with(Toast(context)) {
				setGravity(aGravity, 0, 0)
				duration = Toast.LENGTH_SHORT
				view = layout
				show()
			}
		}
	}


}

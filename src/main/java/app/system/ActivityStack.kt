/*
 * Keeps one process-wide stack of activities, each tagged with an ownership sign, so callers can
 * push screens as they open, drop them as they close and end groups of them. Pushes add to the
 * top, popActivity takes only the top, and removeActivity drops entries without finishing them.
 * finishUntilSign walks from the bottom and ends everything above the first entry with the sign.
 * Every finish goes through finishSafely, which skips activities already finishing or destroyed
 * and swallows exceptions.
 */
package app.system

import android.app.Activity
import java.util.Stack

/**
 * @description 这是activity栈
 */
class ActivityStack private constructor() {
	
	
	/**
	 * activity 栈
	 */
	private val activityStack = Stack<WebActivityWrapper>()
	
	
	/**
	 * 从栈底开始查找唯一标志等于参数[uniqueSign]的activity，
	 * 然后将在它之后入栈的activity们逐一移出并销毁（若它本身位于栈顶，则它也被移出并销毁）
	 */
	fun finishUntilSign(uniqueSign: String?) {
		var lastPop = false
		
		// A null sign counts as length 0, so a null or empty sign does nothing.
		if (uniqueSign?.length ?: 0 > 0) {
			
			val activityStackIterator = activityStack.iterator()
			
			while (activityStackIterator.hasNext()) {
				val activityWrapper = activityStackIterator.next()
				
				// Removal goes through the iterator so the loop can keep walking; with A(x), B(y),
				// C(z) from bottom to top, sign y removes and finishes only C.
				if (lastPop) {
					activityStackIterator.remove()
					
					finishSafely(activityWrapper.activity)
				} else if (activityWrapper.uniqueSign == uniqueSign) {
					
					// The matching entry is itself removed only when it is on top; with sign z
					// above, C goes.
					if (!activityStackIterator.hasNext()) {
						activityStackIterator.remove()
						
						finishSafely(activityWrapper.activity)
					}
					
					
					lastPop = true
				}
			}
			
			
		}
	}
	
	fun removeActivity(activity: Activity) {
		if (!activityStack.isEmpty()) {
			val iterator = activityStack.iterator()
			while (iterator.hasNext()) {
				val activityWrapper = iterator.next()
				
				// Removes every entry holding this activity, not just the first.
				if (activityWrapper.activity == activity) {
					iterator.remove()
				}
				
			}
		}
	}
	
	
	/**
	 * 弹出栈顶的一个activity（如果需要销毁，传true，默认真销毁）
	 *
	 * @param isDestroy
	 */
	fun popActivity(isDestroy: Boolean = true) {
		if (!activityStack.isEmpty()) {
			val activityWrapper = activityStack.pop()
			
			if (isDestroy) {
				finishSafely(activityWrapper.activity)
			}
			
		}
	}
	
	
	
	
	private fun finishSafely(activity: Activity) {
		try {
			if (!activity.isFinishing && !activity.isDestroyed) {//如果需要销毁
				activity.finish()
			}
		} catch (e: Exception) {
		}
		
	}
	
	
	/**
	 * 推送一个activity到栈顶
	 *
	 * @param activity    新的activity栈顶
	 * @param uniqueSign  归属唯一标记
	 */
	fun pushActivity(activity: Activity, uniqueSign: String) {
		activityStack.push(WebActivityWrapper(activity, uniqueSign))
	}
	
	/**
	 * Activity条目实体，包含 activity 和 归属唯一标记
	 *
	 * @param activity    新的activity
	 * @param uniqueSign  归属唯一标记
	 */
	data class WebActivityWrapper(val activity: Activity, val uniqueSign: String)
	
	
	companion object {
		val instance: ActivityStack by lazy { ActivityStack() }
	}
	
	
}

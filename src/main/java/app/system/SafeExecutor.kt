/*
 * Runs an optional block and catches any Exception it throws, passing it to errorHandler when one
 * is set, or else printing and logging it; a null block does nothing.
 */
package app.system

import app.log.Logger

class SafeExecutor {
	interface ErrorHandler {
		fun onError(throwable: Throwable)
	}

	companion object SafeExecuteHelper {
		var errorHandler: ErrorHandler? = null

		fun handleError(aError: Throwable) {
			if (errorHandler != null) {
				errorHandler?.onError(aError)
			} else {
				aError.printStackTrace()
				Logger.logError("SafeExecuteUtil", aError)
			}
		}

		fun execute(aExecution: (() -> Unit)?) = safeExecute(aExecution)

		fun safeExecute(aExecution: (() -> Unit)?) {
			if (null != aExecution) {
				try {
					aExecution.invoke()
				} catch (aError: Exception) {
					handleError(aError)
				}
			}
		}
	}
}

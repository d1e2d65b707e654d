/*
 * Resolves a string resource through the application Context that BaseApplication holds, so
 * callers need no Context.
 */
package app.system

import androidx.annotation.StringRes
import com.zenbefen.android.lib_base.base.BaseApplication

class StringResolver {
	companion object StringResolverHelper {
		fun getString(@StringRes rid: Int): String {
			return BaseApplication.application.getString(rid);
		}
	}
}

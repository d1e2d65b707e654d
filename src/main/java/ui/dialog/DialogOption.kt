/*
 * Pairs an option's label with its click action, which may be null.
 */
package ui.dialog

import android.view.View

data class DialogOption(
    val message: String,
    val clickListener: View.OnClickListener?,
)

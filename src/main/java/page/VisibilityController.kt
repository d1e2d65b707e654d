package page

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Shows or hides a page's view while it stays in place (INVISIBLE keeps its layout).
 */
class VisibilityController {
    fun updateVisibility(view: View?, shown: Boolean, visible: Boolean, fragment: Fragment) {
        // A null view is left alone; a hidden page becomes INVISIBLE rather than GONE.
        view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}

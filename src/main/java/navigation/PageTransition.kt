package navigation

import com.zenbefen.android.lib_base.R

/**
 * How a page opens: pushed from the right, presented from the bottom as a floating page, as a
 * tab switch, or with no animation.
 */
enum class PageTransition {
    push, presentFloat, switchTab, none;

    companion object {
        /**
         * The enter and exit animations ("enterAnim", "exitAnim") for opening a page (isOpen) or
         * closing it; an unknown name animates as push.
         */
        fun getAnimations(pageTransition: String?, isOpen: Boolean): Map<String, Int> {
            // Exact, case-sensitive match on the constant name; null or an unknown name falls back
            // to push.
            val type = values().firstOrNull { it.name == pageTransition } ?: push
            val (enter, exit) = when (type) {
                // Opening slides the new page in over a still one; closing keeps the page below
                // still while this one slides out.
                push -> if (isOpen) R.anim.transition_right_in to R.anim.stay_still else R.anim.stay_still to R.anim.transition_right_out
                presentFloat -> if (isOpen) R.anim.transition_bottom_in to R.anim.stay_still else R.anim.stay_still to R.anim.transition_bottom_out
                // Tab switches fade both ways whatever isOpen is.
                switchTab -> R.anim.alpha_in_normal to R.anim.alpha_out_normal
                // Zero means no animation resource for either side.
                none -> 0 to 0
            }
            return mapOf("enterAnim" to enter, "exitAnim" to exit)
        }

        fun parse(pageTransition: String?, isOpen: Boolean) = getAnimations(pageTransition, isOpen)

        fun getAnimMap(pageTransition: String?, isOpen: Boolean) = getAnimations(pageTransition, isOpen)

        fun animMap(pageTransition: String?, isOpen: Boolean) = getAnimations(pageTransition, isOpen)
    }
}

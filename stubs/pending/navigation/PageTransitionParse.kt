// Temporary stand-in for navigation.PageTransition.parse(String?, Boolean): PageTransition, which the routing part adds; delete this file then.
package navigation

fun PageTransition.Companion.parse(pageTransition: String?, isOpen: Boolean): PageTransition =
    PageTransition.values().firstOrNull { it.name == pageTransition } ?: PageTransition.push

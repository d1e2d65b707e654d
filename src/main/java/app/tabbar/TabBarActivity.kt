package app.tabbar

/** An activity that holds the bottom tab bar and can tell whether the tab bar page is the one showing. */
interface TabBarActivity {
    fun isCurrentOnTabBar(): Boolean
}

package lifecycle

/**
 * A part of a page that follows its activity: HogeFlutterActivity calls each method from the
 * activity's own callback; handleBackPress returns true when the part consumed Back.
 */
abstract class ActivityLifecycle {
    open fun onCreate() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}

    open fun onPageShown() {}

    /**
     * Defaults to false, so Back goes on to the activity unless a part overrides this.
     */
    open fun handleBackPress(): Boolean = false
}

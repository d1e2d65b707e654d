/*
 * Makes lifecycle.AppLifecycleHelper reachable under the startup package name.
 */
package startup

/**
 * Another name only, so both names refer to one and the same type.
 */
typealias AppLifecycleHelper = lifecycle.AppLifecycleHelper

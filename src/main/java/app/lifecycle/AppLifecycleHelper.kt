/*
 * Makes lifecycle.AppLifecycleHelper usable in this package under the same name.
 */
package app.lifecycle

typealias AppLifecycleHelper = lifecycle.AppLifecycleHelper

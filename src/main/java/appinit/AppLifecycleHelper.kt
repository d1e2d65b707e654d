/*
 * Lets this package refer to lifecycle.AppLifecycleHelper by its plain name.
 */
package appinit

typealias AppLifecycleHelper = lifecycle.AppLifecycleHelper

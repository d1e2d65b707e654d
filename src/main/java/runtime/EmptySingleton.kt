/*
 * Singleton with no members; its single instance equals only itself.
 */
package runtime

object EmptySingleton

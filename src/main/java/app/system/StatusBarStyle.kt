/*
 * Two status bar styles, each with a numeric code.
 */
package app.system

enum class StatusBarStyle {
	BLACK,
	WHITE;

	/**
	 * Ordinal plus two: BLACK is 2, WHITE is 3.
	 */
	val code: Int
		get() = ordinal + 2
}

/*
 * Names four screen orientation choices, three of them sensor-based.
 */
package app.system

enum class ScreenOrientation {
	UNDEFINED,
	SENSOR,
	SENSOR_PORTRAIT,
	SENSOR_LANDSCAPE;
}

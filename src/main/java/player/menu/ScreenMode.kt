/*
 * Three screen display modes: normal, fullscreen and a tiny view.
 */
package player.menu

enum class ScreenMode {
    SCREEN_NORMAL,
    SCREEN_FULLSCREEN,
    SCREEN_TINY;
}

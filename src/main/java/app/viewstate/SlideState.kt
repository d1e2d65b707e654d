/*
 * Slide states: idle, or the left or right side open or closed.
 */
package app.viewstate

enum class SlideState {
    IDLE,
    LEFT_OPEN,
    LEFT_CLOSE,
    RIGHT_OPEN,
    RIGHT_CLOSE,
}

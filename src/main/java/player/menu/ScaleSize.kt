/*
 * Scale choices kept by PlayerController; ordinals don't follow size order.
 */
package player.menu

enum class ScaleSize {
    SCALE_SIZE_100,
    SCALE_SIZE_50,
    SCALE_SIZE_75,
    SCALE_SIZE_FULL;
}

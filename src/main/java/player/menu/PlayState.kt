/*
 * Player lifecycle states, from idle through preparation to completion or error.
 */
package player.menu

enum class PlayState {
    STATE_NORMAL,
    STATE_PREPARING,
    STATE_PREPARED,
    STATE_PLAYING,
    STATE_PAUSE,
    STATE_AUTO_COMPLETE,
    STATE_ERROR;
}

package com.zenbefen.android.lib_hogeview.view.audio

import android.media.MediaPlayer
import android.media.PlaybackParams
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The device's part of play speed: Robolectric's ShadowMediaPlayer keeps no PlaybackParams (the
 * native engine holds them), so this one keeps them as the engine would.
 */
@Implements(MediaPlayer::class)
class MediaPlayerSpeedShadow : ShadowMediaPlayer() {
    /**
     * Starts at speed 1, so a read before any set reports normal speed.
     */
    private var params: PlaybackParams = PlaybackParams().setSpeed(1f)

    @Implementation
    protected fun getPlaybackParams(): PlaybackParams = params

    @Implementation
    protected fun setPlaybackParams(params: PlaybackParams) {
        this.params = params
    }
}

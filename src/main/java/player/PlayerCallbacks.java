/*
 * Each of the six event listeners is a nested single-method interface set through its own setter;
 * the rest of the contract covers loading a source, transport control, and reading position,
 * duration and speed.
 */
package player;

import android.content.Context;

import java.io.IOException;

/**
 * A media engine shaped like MediaPlayer: AndroidPlayer plays through one, AudioPlayer and the
 * video players drive it. Each listener gets the engine that raised the event.
 */
public interface PlayerCallbacks {

    interface OnPreparedListener {
        void onPrepared(PlayerCallbacks mp);
    }

    interface OnCompletionListener {
        void onCompletion(PlayerCallbacks mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(PlayerCallbacks mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(PlayerCallbacks mp);
    }

    /**
     * Unlike the other callbacks, onError and onInfo return a boolean and carry two int codes,
     * what and extra, whose meanings the engine defines.
     */
    interface OnErrorListener {
        boolean onError(PlayerCallbacks mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(PlayerCallbacks mp, int what, int extra);
    }

    void init(Context context);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    /**
     * Declared to throw the checked IOException, so every caller must catch or rethrow it.
     */
    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void seekTo(long position);

    void reset();

    void release();

    long getCurrentPosition();

    long getDuration();

    float getPlaySpeed();

    boolean setPlaySpeed(float speed);
}

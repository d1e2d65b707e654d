package com.zenbefen.android.lib_hogeview;

import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio;
import com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener;
import com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener;
import com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener;
import com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener;

// The audio service's binder (AudioServer.BridgeImp), used by BaseAudioPlayer.
interface IMusicPlayerBridge {
    int getBufferedPercentage();
    long getCurrentPosition();
    long getDuration();
    int getMusicCount();
    float getPlaySpeed();
    Audio getMusic(int position);
    List<Audio> getMusicList();
    String getMusicListId();
    int getPlayingIndex();
    boolean isPlaying();

    void pause();
    void play();
    void playIndex(int index);
    void playNext();
    void playPrevious();
    void reset();
    void setMusicList(String musicListId, in List<Audio> musicList);
    void setPlayIndex(int playIndex);
    void setPlaySpeed(float speed);
    void setSeek(int seek);

    void registerOnBufferingListener(IOnBufferingListener listener);
    void registerOnMusicChangeListener(IOnMusicChangeListener listener);
    void registerOnStatusChangeListener(IOnStatusChangeListener listener);
    void registerOnStopListener(IOnStopServiceListener listener);
    void unregisterOnBufferingListener(IOnBufferingListener listener);
    void unregisterOnMusicChangeListener(IOnMusicChangeListener listener);
    void unregisterOnStatusChangeListener(IOnStatusChangeListener listener);
    void unregisterOnStopListener(IOnStopServiceListener listener);
}

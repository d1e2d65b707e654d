package com.zenbefen.android.lib_hogeview.listener;

interface IOnMusicChangeListener {
    void onMusicChange(int musicPosition, int previousPosition);
}

package com.zenbefen.android.lib_hogeview.listener;

interface IOnStatusChangeListener {
    void onStatusChange(int status);
}

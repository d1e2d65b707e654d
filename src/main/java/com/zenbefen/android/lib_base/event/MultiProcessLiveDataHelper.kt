package com.zenbefen.android.lib_base.event

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.system.JsonUtils
import app.system.SafeExecutor
import com.zenbefen.android.lib_base.base.BaseApplication

class MultiProcessLiveDataHelper<T>(
    val key: String,
    val type: Class<T>?,
    private val sticky: Boolean
) {
    /**
     * Per-owner observers are cleared only on the first owner's destroy; the helper tracks just
     * that one owner.
     */
    internal val observersByOwner: MutableMap<LifecycleOwner, MutableList<Observer<in T>>> = mutableMapOf()
    private var registered = false
    private val observers: MutableList<Observer<in T>> = mutableListOf()
    private var value: T? = null

    fun notifyObservers() {
        // Replays only in sticky mode with a stored value; JSON round-trips hand each observer its
        // own copy.
        if (sticky && value != null) {
            type?.let {
                observersByOwner.entries.forEach {
                    it.value.forEach { observer ->
                        observer.onChanged(JsonUtils.fromJson(JsonUtils.toJson(value), type))
                    }
                }
                observers.forEach { observer ->
                    observer.onChanged(JsonUtils.fromJson(JsonUtils.toJson(value), type))
                }
            }
        }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (observersByOwner[owner] == null) {
            observersByOwner[owner] = mutableListOf()
        }
        observersByOwner[owner]?.add(observer)
        // An owner that is already destroyed is still stored but never registers the receiver or
        // gets a replay.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        if (!registered) {
            registered = true
            registerReceiver()
            owner.lifecycle.addObserver(object: DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    if (registered) {
                        unregisterReceiver()
                        registered = false
                        observersByOwner.clear()
                    }
                }
            })
        }
        notifyObservers()
    }

    fun observeForever(observer: Observer<in T>) {
        observers.add(observer)
        // Each call registers the receiver again; receivers added here are not delivered by
        // ReceivedValueTask, which reads only observersByOwner.
        registerReceiver()
    }

    fun registerReceiver() {
        val intentFilter = IntentFilter(key)
        LocalBroadcastManager.getInstance(BaseApplication.application).registerReceiver(receiver, intentFilter)
    }

    fun broadcastValue(value: T) {
        Intent(key).apply {
            putExtra(key, JsonUtils.toJson(value))
            LocalBroadcastManager.getInstance(BaseApplication.application).sendBroadcast(this)
        }
    }

    fun setValue(value: T) {
        // The value is stored for sticky replay before the broadcast goes out.
        this.value = value
        broadcastValue(value)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The action is checked again so stray intents are ignored; delivery happens through
            // SafeExecutor.
            if (intent != null && intent.action == key) {
                SafeExecutor.execute(
                    ReceivedValueTask(
                        intent,
                        this@MultiProcessLiveDataHelper
                    )
                )
            }
        }
    }

    fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(BaseApplication.application).unregisterReceiver(receiver)
    }

    fun removeObserver(observer: Observer<in T>) {
        observers.remove(observer)
    }
}

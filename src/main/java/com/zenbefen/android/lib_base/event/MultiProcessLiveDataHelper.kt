/*
 * Delivers values to observers, keyed by a string, through LocalBroadcastManager, using the key as
 * both intent action and extra name. setValue stores the value and broadcasts it as JSON; the
 * receiver hands each intent to SafeExecutor as a ReceivedValueTask, which decodes it for the
 * lifecycle-bound observers. When sticky is set, the last value set here is replayed to each new
 * observe call and to every observer on notifyObservers. The first observer of either kind
 * registers the receiver.
 */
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
     * Each owner's observers are dropped on that owner's destroy; the receiver is unregistered once
     * no owner and no forever observer is left.
     */
    internal val observersByOwner: MutableMap<LifecycleOwner, MutableList<Observer<in T>>> = mutableMapOf()
    private var registered = false
    private val observers: MutableList<Observer<in T>> = mutableListOf()
    /**
     * Set only by setValue here; values arriving by broadcast never update it, so replay repeats
     * the last value this instance set.
     */
    private var value: T? = null

    /**
     * Delivers synchronously on the calling thread, and only when sticky is set, a value exists
     * and type is non-null; each observer gets its own copy, decoded from a fresh JSON round trip.
     */
    fun notifyObservers() {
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
        // An owner that is already destroyed is not stored, never registers the receiver and gets
        // no replay.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // Only the first observe per owner adds the lifecycle observer, so an owner with three
        // observers gets one destroy callback.
        if (observersByOwner[owner] == null) {
            observersByOwner[owner] = mutableListOf()
            owner.lifecycle.addObserver(object: DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    observersByOwner.remove(owner)
                    if (registered && observersByOwner.isEmpty() && observers.isEmpty()) {
                        unregisterReceiver()
                        registered = false
                    }
                }
            })
        }
        observersByOwner[owner]?.add(observer)
        if (!registered) {
            registered = true
            registerReceiver()
        }
        // Only the new observer gets the stored value; the others have had it.
        if (sticky && value != null) {
            type?.let { observer.onChanged(JsonUtils.fromJson(JsonUtils.toJson(value), it)) }
        }
    }

    fun observeForever(observer: Observer<in T>) {
        observers.add(observer)
        // The receiver is registered once; receivers added here are not delivered by
        // ReceivedValueTask, which reads only observersByOwner.
        if (!registered) {
            registered = true
            registerReceiver()
        }
    }

    fun registerReceiver() {
        val intentFilter = IntentFilter(key)
        LocalBroadcastManager.getInstance(BaseApplication.application).registerReceiver(receiver, intentFilter)
    }

    fun broadcastValue(value: T) {
        Intent(key).apply {
            // The value travels as a JSON string; receivers decode it with type, so a null type
            // means nothing is delivered.
            putExtra(key, JsonUtils.toJson(value))
            LocalBroadcastManager.getInstance(BaseApplication.application).sendBroadcast(this)
        }
    }

    fun setValue(value: T) {
        // Stored before broadcasting, so an observe call made while the broadcast is pending still
        // replays it when sticky is set.
        this.value = value
        broadcastValue(value)
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Decoding and delivery run through SafeExecutor rather than in onReceive.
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
        // Removal leaves the receiver registered and keeps an owner's emptied list until that
        // owner is destroyed.
        observersByOwner.values.forEach { it.remove(observer) }
    }
}

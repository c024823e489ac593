/*
 * Keeps listeners of type C in insertion order without duplicates and runs a CallbackProvider
 * action on each one.
 */
package com.mividor.sprayer.bluetooth

class CallbackManager<C> {
    private val callbackList: MutableList<C> = mutableListOf()

    fun addCallback(callback: C) {
        // Duplicates are detected with equals, so adding the same callback twice keeps one entry.
        if (!callbackList.contains(callback)) {
            callbackList.add(callback)
        }
    }
    fun removeCallback(callback: C): Boolean = callbackList.remove(callback)

    fun notifyCallback(callbackProvider: CallbackProvider<C>) {
        for (callback in callbackList) {
            callbackProvider.onCallback(callback)
        }
    }

    fun clearCallbacks() { callbackList.clear() }

    interface CallbackProvider<C> {
        fun onCallback(callback: C)
    }
}

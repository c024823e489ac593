/*
 * Creates one instance lazily from the first getInstance argument, using double-checked locking on
 * a volatile field. Later arguments are ignored, and the creator is dropped after use.
 */
package com.mividor.sprayer.util

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                instance = creator!!(arg)
                creator = null
                instance!!
            }
        }
    }
}

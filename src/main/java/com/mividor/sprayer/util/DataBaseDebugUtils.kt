/*
 * Holds one read-only property whose getter returns a constant.
 */
package com.mividor.sprayer.util

object DataBaseDebugUtils {
    val addressLog: String
        get() = ""
}

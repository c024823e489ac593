/*
 * Provides an initialize entry point that currently does nothing.
 */
package com.mividor.sprayer.util

import android.content.Context

class OtherPlayStore {
    companion object {
        fun initialize(context: Context) {
        }
    }

}

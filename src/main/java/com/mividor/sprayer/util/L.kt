/*
 * Holds a shared text prefix for database log messages.
 */
package com.mividor.sprayer.util

object L {
     const val DATABASE = "Database. "
}

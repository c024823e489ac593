/*
 * Empty class whose only member is a bare companion object, which extension functions can target.
 */
package com.mividor.sprayer.ui.utils

class DebugBridgeExtensions {
    companion object
}

package com.mividor.sprayer.bluetooth.model

// Global holder for the date code.
object DateCodeGlobal {
    /**
     * Empty string means no date code is held; cleanDateCode returns to that state.
     */
    var dateCode : String = ""

    fun cleanDateCode() {
        dateCode = ""
    }
}

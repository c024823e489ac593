/*
 * Forwards each checked-state change of a CheckBox to a state-update callback.
 */
package com.mividor.sprayer.util.check_box

import android.widget.CheckBox

fun CheckBox.bindTo(
    updateState: (Boolean) -> Unit
) {
    this.setOnCheckedChangeListener { _, isChecked ->
        updateState(isChecked)
    }
}

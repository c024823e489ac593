/*
 * Stores a user's local settings with units kept as integer ids. pressureUnit and volumeUnit read
 * through forId and write back the unit's id, so only the id fields hold state.
 */
package com.mividor.sprayer.db.model

import com.mividor.sprayer.util.PressureUnit
import com.mividor.sprayer.util.VolumeUnit

class LocalSettings(
    var uid: Long,
    var volumeUnitId: Int,
    var pressureUnitId: Int,
    val userId: Long,
    var languageCodeOverride: String,
    var shouldSendPushNotifications: Boolean,
){

    var pressureUnit: PressureUnit get() {
        return PressureUnit.forId(pressureUnitId)
    }
    set(value) {
        pressureUnitId = value.id
    }

    var volumeUnit: VolumeUnit get() {
        return VolumeUnit.forId(volumeUnitId)
    }
    set(value) {
        volumeUnitId = value.id
    }
}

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

    /**
     * Units are stored as int ids. These accessors convert between the ids and the unit types with
     * forId and id.
     */
    fun getPressureUnit(): PressureUnit {
        return PressureUnit.forId(pressureUnitId)
    }
    fun setPressureUnit(value: PressureUnit) {
        pressureUnitId = value.id
    }

    fun getVolumeUnit(): VolumeUnit {
        return VolumeUnit.forId(volumeUnitId)
    }
    fun setVolumeUnit(value: VolumeUnit) {
        volumeUnitId = value.id
    }
}

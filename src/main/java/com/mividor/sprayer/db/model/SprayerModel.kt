/*
 * Defines a Room row in "sprayer_models" that stores a part number's localized long descriptions
 * as one converted column.
 */
package com.mividor.sprayer.db.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity(tableName ="sprayer_models")
@TypeConverters(SprayerModelTextTypeConverter::class)
data class SprayerModel constructor(
    @PrimaryKey
    val partNumber : String,

    val longDescriptions : ArrayList<InternationalizedText>
)

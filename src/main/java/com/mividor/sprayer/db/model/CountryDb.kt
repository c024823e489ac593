/*
 * Room entity for one country, keyed by countryId, with its ISO-style codes, calling code and an
 * optional image resource id. An unpersisted flag field caches that id after loadFlagByCode
 * resolves it.
 */
package com.mividor.sprayer.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Entity for a country
 */
@Entity(tableName = "country")
class CountryDb (
    @PrimaryKey
    @ColumnInfo(name = "countryId")
    var id: String,
    @ColumnInfo(name = "name")
    var name: String,
    @ColumnInfo(name = "alpha2Code")
    var alpha2Code: String,
    @ColumnInfo(name = "alpha3Code")
    var alpha3Code: String,
    @ColumnInfo(name = "callingCode")
    var callingCode: String,
    @ColumnInfo(name = "imgResourceId")
    var imgResourceId: Int?
) {
    @Ignore
    var flag = -1

    /**
     * Runs once per instance: after the first call flag is the resource id, or 0 when
     * imgResourceId is null, and later calls return early.
     */
    fun loadFlagByCode() {

        // Flag already loaded
        if (flag != -1) return

        try {
            flag = imgResourceId ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
            flag = -1
        }
    }
}

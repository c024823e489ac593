/*
 * Room data access for the country table: replace the whole list by deleting and bulk inserting,
 * read every row, or find one country by its two-letter code, calling code or server id.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.mividor.sprayer.db.model.CountryDb

@Dao
interface CountryDao {

    /**
     * Uses Room's default abort strategy, so a countryId that is already stored makes this insert
     * fail.
     */
    @Insert
    fun insertAllCountries(countries: List<CountryDb>)

    @Query("DELETE FROM country")
    fun deleteAllCountries()

    @Query("SELECT * FROM country")
    fun getAllCountriesFromDb(): List<CountryDb>

    /**
     * Each single-country lookup returns null when nothing matches.
     */
    @Query("SELECT * FROM country WHERE alpha2Code = :alphaCode2")
    fun selectCountryByAlphaCode2(alphaCode2: String): CountryDb?

    @Query("SELECT * FROM country WHERE callingCode = :callingCode")
    fun selectCountryByCallingCode(callingCode: String): CountryDb?

    @Query("SELECT * FROM country WHERE countryId = :serverId")
    fun selectCountryByServerId(serverId: String): CountryDb?
}

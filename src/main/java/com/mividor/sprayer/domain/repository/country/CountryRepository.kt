/*
 * Declares a reactive source that emits the full list of stored countries.
 */
package com.mividor.sprayer.domain.repository.country

import com.mividor.sprayer.db.model.CountryDb

import io.reactivex.rxjava3.core.Single

interface CountryRepository {
    fun getAllCountries(): Single<List<CountryDb>>
}

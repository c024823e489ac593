/*
 * Wraps a blocking database read of every country in an RxJava Single, so the query runs only on
 * subscription, on the subscribing thread, and any exception reaches subscribers as onError.
 */
package com.mividor.sprayer.data.repository.country

import android.content.Context

import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.domain.repository.country.CountryRepository

import io.reactivex.rxjava3.core.Single

class CountryRepositoryImpl(private val context: Context) : CountryRepository {

    override fun getAllCountries(): Single<List<CountryDb>> {
        return Single.create { emitter ->
            try {
                // Runs synchronously inside create, so the caller's subscribeOn decides which
                // thread touches the database.
                val countries = MividorDatabase.get(context).countryDao().getAllCountriesFromDb()
                emitter.onSuccess(countries)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }
}

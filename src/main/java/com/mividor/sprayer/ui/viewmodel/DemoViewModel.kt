/*
 * Drives a first-start screen through LiveData that the screen observes. On creation it reads a
 * shared-preferences flag and, if the flag is already false, signals navigation to the main
 * screen. getCountriesFromServer fetches the country list on an IO thread, then on the main thread
 * publishes it, records the environment used and repeats the first-start check; a failure
 * publishes only the error's message. markDemoCompletedAndContinue stores the flag as false and
 * signals navigation, so a later instance navigates straight from its init. Each subscription is
 * added to the disposables container.
 */
package com.mividor.sprayer.ui.viewmodel

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.util.Prefs
import com.mividor.sprayer.util.rx.addTo
import com.mividor.sprayer.webservice.Wrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DemoViewModel(
    application: Application
) : AndroidViewModel(application) {

    companion object {
        const val IS_FIRST_START = "isFirstStart"
        const val LAST_ENVIRONMENT_USED = "lastEnvironmentUsed"

        const val DEFAULT_COUNTRY_ALPHA_CODE_2 = "US"
        const val DEFAULT_COUNTRY_CN_ALPHA_CODE_2 = "CN"
    }

    /**
     * Private mutable holders are written only here; observers get the read-only LiveData views
     * below.
     */
    private val _countriesLiveData = MutableLiveData<List<CountryDb>>()
    val countriesLiveData: LiveData<List<CountryDb>> get() = _countriesLiveData

    private val _errorLiveData = MutableLiveData<String?>()
    val errorLiveData: LiveData<String?> get() = _errorLiveData

    private val _navigateToMainActivity = MutableLiveData<Boolean>()
    val navigateToMainActivity: LiveData<Boolean> get() = _navigateToMainActivity

    private val disposables = CompositeDisposable()

    init {
        checkIfFirstStart()
    }

    private fun checkIfFirstStart() {
        val prefs: SharedPreferences = Prefs.getPreferences(getApplication<Application>())
        // A missing key reads as true, so a fresh install stays on this screen; only a stored
        // false, written by markDemoCompletedAndContinue, triggers navigation.
        if (!prefs.getBoolean(IS_FIRST_START, true)) {
            _navigateToMainActivity.value = true
        }
    }

    fun getCountriesFromServer() {
        Wrapper.get(getApplication())
            .allCountries
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { countries ->
                    _countriesLiveData.value = countries
                    // Runs on the main thread after a successful fetch; apply() writes
                    // asynchronously and reports no failure.
                    Prefs.getPreferences(getApplication<Application>())
                        .edit()
                        .putString(LAST_ENVIRONMENT_USED, "onProd")
                        .apply()
                    // Rechecks the flag after the fetch, so navigation is signalled if the flag
                    // was cleared while the request was running.
                    checkIfFirstStart()
                },
                { error ->
                    _errorLiveData.value = error.message
                }
            ).addTo(disposables)
    }

    fun markDemoCompletedAndContinue() {
        Prefs.getPreferences(getApplication<Application>())
            .edit()
            .putBoolean(IS_FIRST_START, false)
            .apply()
        // Set after apply(); SharedPreferences updates its in-memory copy at once, so an instance
        // created right after this already reads false.
        _navigateToMainActivity.value = true
    }
}

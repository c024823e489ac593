/*
 * Gives each authorization view model the events its screen observes and a country picker flow.
 * loadCountries fetches all countries off the main thread and emits them once, the screen opens a
 * picker, and selectCountry stores the choice for the screen to show. Subclasses post to the
 * protected event sources and add their own subscriptions to disposable, which onCleared clears.
 */
package com.mividor.sprayer.ui.authorization

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mividor.sprayer.BuildConfig
import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.domain.repository.country.CountryRepository
import com.mividor.sprayer.util.livedata.SingleLiveEvent
import com.mividor.sprayer.util.rx.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * What the authorization screens share: navigation, error-dialog and validation events, the
 * country picker's list and choice, and the subscriptions cleared with the view model.
 */
abstract class BaseAuthViewModel(
    // A field rather than a property, so it does not clash with AndroidViewModel.getApplication.
    @JvmField protected val application: Application
) : AndroidViewModel(application), KoinComponent {

    /**
     * Resolved through Koin on first use rather than passed to the constructor.
     */
    private val countryRepository: CountryRepository by inject()

    /**
     * Shared with subclasses. Every request subscription is added here so that it ends when the
     * view model is cleared.
     */
    protected val disposable = CompositeDisposable()

    /**
     * Navigation, error and validation results are single events, so an observer that registers
     * again after a configuration change does not repeat a navigation or a request.
     */
    protected val _navigateTo = SingleLiveEvent<NavigationDestination>()
    val navigateTo: LiveData<NavigationDestination> get() = _navigateTo

    protected val _showErrorDialog = SingleLiveEvent<String>()
    val showErrorDialog: LiveData<String> get() = _showErrorDialog

    protected val _validationState = SingleLiveEvent<ScreenValidationState>()
    val validationState: LiveData<ScreenValidationState> get() = _validationState

    // Each load posts the list once; the screens open the picker when it arrives.
    private val _countries = SingleLiveEvent<List<CountryDb>>()
    val countries: LiveData<List<CountryDb>> get() = _countries

    /**
     * Keeps the last choice, so a screen that observes again gets it back, unlike the single
     * events above.
     */
    private val _selectedCountry = MutableLiveData<CountryDb>()
    val selectedCountry: LiveData<CountryDb> get() = _selectedCountry

    /**
     * Each call starts a new fetch. A failure is only logged, so the picker then does not open.
     */
    fun loadCountries() {
        countryRepository.getAllCountries()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _countries.value = it },
                { Log.d("Countries", "Cannot load countries.", it) }
            ).addTo(disposable)
    }

    fun selectCountry(country: CountryDb) {
        _selectedCountry.value = country
    }

    /**
     * The country a phone number defaults to before one is picked: China for the China store
     * build, the US otherwise.
     */
    fun getCountryByStoreLocation(): CountryDb {
        return if (BuildConfig.IS_STORE_IN_CHINA) {
            CountryDb(
                "", "", "cn", "chn", "86",
                application.resources.getIdentifier("chn", "drawable", application.packageName)
            )
        } else {
            CountryDb("", "", "us", "usa", "1", R.drawable.usa)
        }
    }

    override fun onCleared() {
        // clear disposes the subscriptions but leaves the container usable, unlike dispose.
        disposable.clear()
        super.onCleared()
    }
}

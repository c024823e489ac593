/*
 * Turns the activity's inputs into LiveData values: a navigation destination built from the intent
 * flag and account status, and a flag that asks for the update dialog.
 */
package com.mividor.sprayer.ui.authorization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AuthorizationViewModel : ViewModel() {

    sealed class NavigationDestination {
        data object UpdateAccountFragment : NavigationDestination()
        data object CreateAccountFragment : NavigationDestination()
        data object LoginFragment : NavigationDestination()
    }

    private val _navigateToFragment = MutableLiveData<NavigationDestination>()
    val navigateToFragment: LiveData<NavigationDestination> get() = _navigateToFragment

    private val _showUpdateDialog = MutableLiveData<Boolean>()
    val showUpdateDialog: LiveData<Boolean> get() = _showUpdateDialog

    /**
     * Examples: true with an account gives UpdateAccount, true without one gives CreateAccount,
     * and false gives Login whatever the account status.
     */
    fun handleIntentExtras(shouldCreateAccount: Boolean, userLoggedInHasAccount: Boolean) {
        if (shouldCreateAccount) {
            _navigateToFragment.value = if (userLoggedInHasAccount) {
                NavigationDestination.UpdateAccountFragment
            } else {
                NavigationDestination.CreateAccountFragment
            }
        } else {
            _navigateToFragment.value = NavigationDestination.LoginFragment
        }
    }

    /**
     * Never posts false, so a stored true is delivered again to any later observer.
     */
    fun checkAppUpdateStatus(isAppUpdateCheckRunning: Boolean) {
        if (isAppUpdateCheckRunning) {
            _showUpdateDialog.value = true
        }
    }

    fun onVersionCheck() {
        _showUpdateDialog.value = true
    }
}

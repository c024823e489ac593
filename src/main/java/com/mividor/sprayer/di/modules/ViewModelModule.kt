/*
 * Registers the app's ViewModels with Koin so each is built on request from the Application and,
 * for the login and account screens, one more dependency resolved through get().
 */
package com.mividor.sprayer.di.modules

import com.mividor.sprayer.ui.authorization.AuthorizationViewModel
import com.mividor.sprayer.ui.authorization.screens.create_account.CreateAccountViewModel
import com.mividor.sprayer.ui.authorization.screens.forgot_password.ForgotPasswordViewModel
import com.mividor.sprayer.ui.authorization.screens.login.LoginViewModel
import com.mividor.sprayer.ui.authorization.screens.reset_password.ResetPasswordViewModel
import com.mividor.sprayer.ui.authorization.screens.update_account.UpdateAccountViewModel
import com.mividor.sprayer.ui.viewmodel.DemoViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin DI for Android ViewModels
 */
val viewModelModule = module {
    viewModel { DemoViewModel(androidApplication()) }
    viewModel { AuthorizationViewModel() }
    // Each get() is inferred from the constructor parameter type, so resolving any of these
    // ViewModels fails unless a definition for that type is loaded into Koin.
    viewModel { LoginViewModel(androidApplication(), get()) }
    viewModel { ForgotPasswordViewModel(androidApplication(), get()) }
    viewModel { ResetPasswordViewModel(androidApplication(), get()) }
    viewModel { CreateAccountViewModel(androidApplication(), get()) }
    viewModel { UpdateAccountViewModel(androidApplication(), get()) }
}

/*
 * Collects a verification code and a new password, and drives the password reset through
 * ResetPasswordViewModel. The three input fields are bound to view-model values. A button tap
 * sends the phone number and country code from the fragment arguments to attemptResetPassword. The
 * view model answers through validationState: a Valid state is passed back to resetPassword, while
 * each failure state puts its message on the matching fields. A loading veil shown on the tap
 * stays up through a Valid result. It is hidden on any failure state, on navigation to the success
 * dialog, or on an error dialog.
 */
package com.mividor.sprayer.ui.authorization.screens.reset_password

import android.os.Bundle
import android.view.View
import android.widget.EditText
import by.kirich1409.viewbindingdelegate.viewBinding
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentResetPasswordBinding
import com.mividor.sprayer.ui.dialogs.PasswordResetSuccessfulDialog
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.livedata.bindTo
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPasswordFragment : BaseFragment(R.layout.fragment_reset_password) {

    companion object{
        const val COUNTRY_PHONE_CODE = "countryPhoneCode"
        const val MOBILE_NUMBER = "mobileNumber"

        /**
         * Callers must supply a bundle holding the MOBILE_NUMBER and COUNTRY_PHONE_CODE strings,
         * because the reset button reads them back from arguments.
         */
        fun newInstance(
            bundle: Bundle
        ): ResetPasswordFragment {

            val fragment = ResetPasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun hasBackButton(): Boolean = true
    
    override val analyticsName = "Reset Password"

    private val viewBinding: FragmentResetPasswordBinding by viewBinding(FragmentResetPasswordBinding::bind)
    private val viewModel: ResetPasswordViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        observeViewModel()
    }

    private fun setupUI() {
        setBackButtonIcon(R.drawable.ic_arrow_back_blue)
        setupClickListeners()
        viewBinding.tilPassword.editTextInput.bindTo(viewModel.password)
        viewBinding.tilConfirmPassword.editTextInput.bindTo(viewModel.confirmPassword)
        viewBinding.tilCode.editTextInput.bindTo(viewModel.code)
    }

    private fun setupClickListeners() {
        viewBinding.btnResetPassword.setOnClickListener {
            // If arguments are null, the tap does nothing and no veil is shown.
            arguments?.run {
                val mobileNumber = this.getString(MOBILE_NUMBER).toString()
                val countryPhoneCode = this.getString(COUNTRY_PHONE_CODE).toString()
                // The veil goes up before the request and is hidden only by the observers in
                // observeViewModel.
                showVeil()
                viewModel.attemptResetPassword(
                    mobileNumber,
                    countryPhoneCode
                )
            }
        }
        // initListeners runs once here, after the click listener is set, as part of setupUI.
        initListeners()
    }

    private fun observeViewModel(){
        viewModel.validationState.observe(viewLifecycleOwner, {
            // A Valid state keeps the veil shown because resetPassword continues the request,
            // while every other state ends the wait here.
            if (it !is ResetPasswordViewModel.ResetPasswordValidationState.Valid) hideVeil()
            when (it) {
                is ResetPasswordViewModel.ResetPasswordValidationState.Valid -> {
                    // Hands the validated state back so the view model performs the reset with it.
                    viewModel.resetPassword(it)
                }
                is ResetPasswordViewModel.ResetPasswordValidationState.PasswordsDoNotMatch -> {
                    viewBinding.tilConfirmPassword.setError(it.message)
                }
                is ResetPasswordViewModel.ResetPasswordValidationState.InvalidPassword -> {
                    // A password rule failure marks both password fields, since the confirmation
                    // must match the same rule.
                    viewBinding.tilPassword.setError(it.message)
                    viewBinding.tilConfirmPassword.setError(it.message)
                }
                is ResetPasswordViewModel.ResetPasswordValidationState.EmptyFields -> {
                    viewBinding.tilCode.setError(it.message)
                    viewBinding.tilPassword.setError(it.message)
                    viewBinding.tilConfirmPassword.setError(it.message)
                }
                is ResetPasswordViewModel.ResetPasswordValidationState.InvalidCode -> viewBinding.tilCode.setError(it.message)
            }
        })
        viewModel.navigateTo.observe(viewLifecycleOwner, {
            when(it){
                is ResetPasswordViewModel.ResetPasswordNavigation.NavigateToLogin -> {
                    hideVeil()
                    // The dialog is shown only while a fragment manager is available, and it uses
                    // an empty tag.
                    fragmentManager?.run { PasswordResetSuccessfulDialog().show(this, "") }
                }
            }
        })
        viewModel.showErrorDialog.observe(viewLifecycleOwner, {
           hideVeil()
           showErrorDialog(it)
        })
    }

    private fun initListeners(){
        // Each field's existing focus listener is wrapped rather than replaced, so any listener
        // already set keeps running.
        listOf(
            viewBinding.tilCode.editTextInput,
            viewBinding.tilPassword.editTextInput,
            viewBinding.tilConfirmPassword.editTextInput,
        ).forEach { it.onFocusChangeListener = focusChangeListener(it.onFocusChangeListener)  }
    }

    // Validates a field when it loses focus and clears its error when it gains focus.
    private fun focusChangeListener(previousListener: View.OnFocusChangeListener?): View.OnFocusChangeListener{
        return View.OnFocusChangeListener { view, b ->
            if (!b) {
                (view as? EditText)?.let {
                    // The field's view id tells the view model which rule to apply to the entered
                    // text.
                    viewModel.validateField(it.id, it.text.toString())
                }
            } else {
                when (view?.id) {
                    R.id.til_code -> viewBinding.tilCode.setError(null)
                    R.id.til_password -> viewBinding.tilPassword.setError(null)
                    R.id.til_confirm_password -> viewBinding.tilConfirmPassword.setError(null)
                }
            }
            // The wrapped listener runs after this one, on both focus gain and focus loss.
            previousListener?.onFocusChange(view, b)
        }
    }

}

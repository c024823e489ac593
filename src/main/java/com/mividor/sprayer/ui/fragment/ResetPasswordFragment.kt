/*
 * Lets the user finish a password reset by entering the received code, a new password and its
 * confirmation, then sends them with the phone number and country code taken from the fragment
 * arguments. The click handler on the reset button reads the arguments and calls
 * attemptResetPassword. That method runs validatePasswords, then calls Wrapper.resetPassword and
 * handles the outcome in its callback. Separately, focus listeners check each field as the user
 * leaves it and clear its error when it regains focus. Every check and error message goes through
 * the binding, so all of this works only after onCreateView has inflated it.
 */
package com.mividor.sprayer.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.databinding.DataBindingUtil

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentResetPasswordBinding
import com.mividor.sprayer.ui.dialogs.PasswordResetSuccessfulDialog
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.ValidationUtils
import com.mividor.sprayer.webservice.Wrapper

/**
 * @class ResetPasswordFragment
 * @brief A simple [BaseFragment] subclass, where the user types the received
 * verification code, a new password and its confirmation, which are then sent
 * to the server to save the new password. If this succeeds, onSuccess() callback
 * is called, the activity FragmentManager's back stack is popped and a success dialog is shown.
 *
 * @callingMethods onCreateView Called to have the fragment instantiate its user interface view.
 *
 * @defaultValues binding → FragmentResetPasswordBinding of this fragment using DataBindingUtil.
 */

class ResetPasswordFragment: BaseFragment() {

    /**
     * Assigned only in onCreateView; any listener or method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentResetPasswordBinding
    private val analyticsName = "Reset Password"

    companion object {
        /**
         * The bundle must hold "mobileNumber" and "countryPhoneCode" strings, because the reset
         * button handler force-unwraps both.
         */
        fun newInstance(bundle: Bundle): ResetPasswordFragment{
            val fragment =  ResetPasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns the constant screen name for analytics.
     */
    override fun getAnalyticsName(): String {
        return analyticsName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setTitle(R.string.blank)
        setBackButtonIcon(R.drawable.ic_arrow_back_blue)
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, container, false)

        binding.btnResetPassword.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // If arguments are null a tap does nothing; if either key is missing the !! throws
                // a NullPointerException.
                arguments?.let {
                    val mobileNumber = it.getString("mobileNumber")!!
                    val countryCode = it.getString("countryPhoneCode")!!
                    attemptResetPassword(mobileNumber, countryCode)
                }
            }
        })
        // Must run after the inflate above, since initListeners reads the binding's input fields.
        initListeners()
        return binding.root
    }

    private fun initListeners(){
        // Each field's existing focus listener is passed in, so it still runs after the new
        // validation logic.
        binding.tilCode.editTextInput.onFocusChangeListener = focusChangeListener(binding.tilCode.editTextInput.onFocusChangeListener)
        binding.tilPassword.editTextInput.onFocusChangeListener = focusChangeListener(binding.tilPassword.editTextInput.onFocusChangeListener)
        binding.tilConfirmPassword.editTextInput.onFocusChangeListener = focusChangeListener(binding.tilConfirmPassword.editTextInput.onFocusChangeListener)
    }

    /* Sending reset password request to
     * server and passing mobile phone, country code, code that is entered,
     * with new password and it's confirmation to server to save it. */
    private fun attemptResetPassword(mobilePhone: String, countryCode: String){
        activity?.let {context ->
            val code = binding.tilCode.editTextInput.text.toString()
            val newPassword = binding.tilPassword.editTextInput.text.toString()
            val confirmPassword = binding.tilConfirmPassword.editTextInput.text.toString()

            // When this is false nothing is sent, and validatePasswords has already put messages
            // on the failing fields.
            if (validatePasswords(code, newPassword, confirmPassword) && code.isNotEmpty()) {
                // The veil is shown before the request and hidden first thing in both onSuccess
                // and onError.
                showVeil()
                hideKeyboard()
                Wrapper.get(context).resetPassword(mobilePhone, countryCode, newPassword, confirmPassword, code, object : Callback<Void> {
                    override fun onSuccess(data: Void?) {
                        hideVeil()
                        //make sure our view is still alive
                        if (activity != null && getActivity() != null) {
                            //return to the previous screen. And show dialog that everything went successful
                            activity?.supportFragmentManager?.popBackStack()
                            // The success dialog is shown through this fragment's manager with an
                            // empty tag, after the pop is requested.
                            fragmentManager?.let { PasswordResetSuccessfulDialog().show(it, "") }

                        }
                    }

                    override fun onError(error: String) {
                        hideVeil()
                        activity?.let {
                            // A no-internet message also opens an error dialog; whatever the
                            // message, it is then set as the error on the code field.
                            if (error == it.getString(R.string.no_internet_connection_long)){
                                showErrorDialog(it.getString(R.string.no_internet_connection_long))
                            }
                            binding.tilCode.setError(error)
                        }
                    }
                })
            }
        }
    }

    /**
     * Checks run in order and stop at the first failing stage. First, every empty field is flagged
     * at once. Next, the password rule is checked on the new password only. Last, the two
     * passwords must match. Example: code "12", new "abc", confirm "abd": if the rule rejects
     * "abc", both password fields show that rule message and the mismatch is not reported. The
     * method returns false when the fragment has no activity.
     */
    private fun validatePasswords(code: String, newPassword: String, confirmPassword: String): Boolean {
        activity?.let { context ->
            var isValid = true
            // An empty string from validatePassword means the password passes; any other string is
            // the message to show.
            val passwordError = ValidationUtils.validatePassword(context, newPassword)
            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                if (TextUtils.isEmpty(code)) {
                    binding.tilCode.setError(resources.getString(R.string.error_empty_field_))
                }
                if (TextUtils.isEmpty(newPassword)) {
                    binding.tilPassword.setError(resources.getString(R.string.error_empty_field_))
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    binding.tilConfirmPassword.setError(resources.getString(R.string.error_empty_field_))
                }
                isValid = false
            } else {
                if (passwordError.isNotEmpty()){
                    binding.tilConfirmPassword.setError(passwordError)
                    binding.tilPassword.setError(passwordError)
                    isValid = false
                } else {
                    if (newPassword != confirmPassword ) {
                        binding.tilConfirmPassword.setError(context.getString(R.string.error_match_passwords))
                        binding.tilPassword.setError(context.getString(R.string.error_match_passwords))
                        isValid = false
                    }
                }
            }
            return isValid
        }
        return false
    }

    /**
     * On focus loss the left field is checked. On focus gain the error is cleared for whichever
     * field matches the view's id.
     */
    private fun focusChangeListener(previousListener: View.OnFocusChangeListener?): View.OnFocusChangeListener{
        return object: View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    isDataValidOnLastField(view)
                } else {
                    when (view?.id){
                        R.id.til_code -> binding.tilCode.setError(null)
                        R.id.til_password -> binding.tilPassword.setError(null)
                        R.id.til_confirm_password -> binding.tilConfirmPassword.setError(null)
                    }
                }
                // The wrapped listener is called last, with the same view and focus state.
                previousListener?.onFocusChange(view, hasFocus)
            }
        }
    }

    /* Checking if our current last view's content is valid to continue. */
    private fun isDataValidOnLastField(lastView: View?): Boolean {
        // Returns false only for a null view; any non-null view gives true, whether or not an
        // error was set.
        lastView?.let {
            if (it is EditText) {
                val editText = it
                // An empty field gets the empty-field error, and no password rules are checked for
                // it.
                if (editText.editableText.isEmpty()) {
                    when (editText) {
                        binding.tilPassword.editTextInput -> binding.tilPassword.setError(resources.getString(R.string.error_empty_field_))
                        binding.tilConfirmPassword.editTextInput -> binding.tilConfirmPassword.setError(resources.getString(R.string.error_empty_field_))
                        binding.tilCode.editTextInput -> binding.tilCode.setError(resources.getString(R.string.error_empty_field_))
                    }
                } else {
                    // The code field gets only the emptiness check; the match and rule checks
                    // below apply to the two password fields.
                    if (editText === binding.tilConfirmPassword.editTextInput || editText === binding.tilPassword.editTextInput) {
                        if (binding.tilPassword.editTextInput.text.toString().isNotEmpty() && binding.tilConfirmPassword.editTextInput.text.toString().isNotEmpty()) {
                            // On a mismatch only the field just left is marked, and the rule check
                            // is skipped. Example: password "Secret1", confirm "Secret2": leaving
                            // confirm marks confirm only.
                            if (!isMatchesConfirmPassword()) {
                                when (editText) {
                                    binding.tilPassword.editTextInput -> binding.tilPassword.setError(resources.getString(R.string.error_match_passwords))
                                    binding.tilConfirmPassword.editTextInput -> binding.tilConfirmPassword.setError(resources.getString(R.string.error_match_passwords))
                                }
                                return true
                            }
                        }
                        // The rule is applied to the text of the field just left, not to both
                        // password fields.
                        val passwordError = ValidationUtils.validatePassword(editText.context, editText.editableText.toString())
                        if (passwordError.isNotEmpty()) {
                            when (editText) {
                                binding.tilPassword.editTextInput -> binding.tilPassword.setError(passwordError)
                                binding.tilConfirmPassword.editTextInput -> binding.tilConfirmPassword.setError(passwordError)
                            }
                        }
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Compares the two password fields' current text by content.
     */
    private fun isMatchesConfirmPassword(): Boolean {
        val password = binding.tilPassword.editTextInput.text.toString()
        val confirmPassword = binding.tilConfirmPassword.editTextInput.text.toString()
        return TextUtils.equals(password, confirmPassword)
    }


    /**
     * Always true, which fits the back arrow icon set in onCreateView.
     */
    override fun hasBackButton(): Boolean {
        return true
    }

}

/*
 * Collects the current, new and confirmation passwords, checks them on the client and sends a
 * change request through Wrapper. onCreateView inflates the binding, masks two fields and fills
 * textInputLayouts. attemptChangePassword later iterates that list, so the view must exist before
 * the button is tapped. A tap reruns validation on all three fields and calls changePassword only
 * if none reports an error; the callback then either closes the activity or shows an error dialog.
 * Focus changes on each field also route through the same validation.
 */
package com.mividor.sprayer.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentChangePasswordBinding
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.webservice.Wrapper

class ChangePasswordFragment : BaseFragment() {

    override val analyticsName = "Change Password"

    lateinit var binding: FragmentChangePasswordBinding
    /**
     * Holds the three layouts in current, new, confirm order; it is set in onCreateView and read
     * by attemptChangePassword, so it is uninitialized until the view has been created.
     */
    private lateinit var textInputLayouts: List<TextInputLayout>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_change_password, container, false)

        setBackButtonIcon(R.drawable.ic_arrow_back_white)
        setTitle(R.string.change_password)

        // Only the new and confirmation fields get masking here; the current-password field keeps
        // whatever the layout configures.
        binding.tilNewPassword.editTextInput.transformationMethod = PasswordTransformationMethod()
        binding.tilConfirmPassword.editTextInput.transformationMethod = PasswordTransformationMethod()

        val tilCurrPassword: TextInputLayout = binding.tilCurrentPassword
        val tilNewPassword: TextInputLayout = binding.tilNewPassword
        val tilConfirmPassword: TextInputLayout = binding.tilConfirmPassword

        textInputLayouts = listOf(tilCurrPassword, tilNewPassword, tilConfirmPassword)

        for (textInputLayout in textInputLayouts) {
            val editTextInput = textInputLayout.editTextInput
            // Replaces each field's focus listener with one built by focusChangeListener, passing
            // it the listener that was there before.
            editTextInput.onFocusChangeListener =
                    focusChangeListener(editTextInput.onFocusChangeListener)
        }

        return binding.root
    }

    private fun focusChangeListener(previousFocusChangeListener: View.OnFocusChangeListener?): View.OnFocusChangeListener {
        val onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                // Leaving a field validates it; the branch below, on gaining focus, clears the
                // error of the layout whose id matches.
                isDataValidOnLastField(view)
            } else {
                when (view.id) {
                    R.id.til_current_password -> {
                        binding.tilCurrentPassword.error = ""
                    }
                    R.id.til_new_password -> {
                        binding.tilNewPassword.error = ""
                    }
                    R.id.til_confirm_password -> {
                        binding.tilConfirmPassword.error = ""
                    }
                }
            }
        }
        return onFocusChangeListener
    }

    /**
     * Returns false only for a null view and true otherwise, so callers read the layouts' error
     * properties rather than this result. Empty text takes priority and sets the generic
     * empty-field message; otherwise the mismatch check or the password rules from
     * getPasswordFieldError apply.
     */
    private fun isDataValidOnLastField(lastView: View?): Boolean {
        if (lastView == null) {
            return false
        }

        if (lastView is TextInputLayout) {
            val textInputLayout = lastView

            // Check if field is empty.
            val inputField = textInputLayout.editTextInput.editableText
            if (inputField.isEmpty()) {
                when (textInputLayout.id) {
                    R.id.til_current_password -> {
                        binding.tilCurrentPassword.error = resources.getString(R.string.error_empty_field_)
                    }
                    R.id.til_new_password -> {
                        binding.tilNewPassword.error = resources.getString(R.string.error_empty_field_)
                    }
                    R.id.til_confirm_password -> {
                        binding.tilConfirmPassword.error = resources.getString(R.string.error_empty_field_)
                    }
                }
            } else if (textInputLayout.id == binding.tilConfirmPassword.editTextInput.id
                    && !isMatchesConfirmPassword()) {
                binding.tilConfirmPassword.error = context?.getString(R.string.error_match_passwords)
            } else if (textInputLayout.id == binding.tilNewPassword.editTextInput.id) {
                binding.tilNewPassword.error = getPasswordFieldError(binding.tilNewPassword.editTextInput.text.toString())
            } else if (textInputLayout.id == binding.tilCurrentPassword.editTextInput.id) {
                binding.tilCurrentPassword.error = getPasswordFieldError(binding.tilCurrentPassword.editTextInput.text.toString())
            }
        }
        return true
    }

    /**
     * Compares the two fields' text, so two empty fields count as matching.
     */
    private fun isMatchesConfirmPassword(): Boolean {
        return TextUtils.equals(binding.tilNewPassword.editTextInput.text.toString(),
                        binding.tilConfirmPassword.editTextInput.text.toString())
    }

    override fun onResume() {
        super.onResume()
        initListeners()
    }

    /**
     * setOnClickListener replaces any earlier listener, so running this on every resume does not
     * stack click handlers.
     */
    private fun initListeners() {
        binding.btnChangePassword.setOnClickListener { view ->
            attemptChangePassword()
        }
    }

    private fun attemptChangePassword() {
        val ctx = context ?: return
        val currentPassword: String = binding.tilCurrentPassword.editTextInput.text.toString()
        val newPassword: String = binding.tilNewPassword.editTextInput.text.toString()
        val confirmPassword: String = binding.tilConfirmPassword.editTextInput.text.toString()
        var messageText: String = ""
        var dataIsValid = true

        // Each layout's error is cleared and recomputed before it is read, so messages from
        // earlier attempts do not count.
        for (textInputLayout in textInputLayouts) {
            textInputLayout.error = null
            isDataValidOnLastField(textInputLayout)
            // dataIsValid only reflects the most recent field, but messageText keeps any earlier
            // failure, so the check below blocks the request if any field has an error.
            dataIsValid = textInputLayout.grpTextInputLayout.error.isNullOrEmpty()

            // Keep the message of the last invalid field encountered.
            if (!dataIsValid) {
                messageText = textInputLayout.grpTextInputLayout.error.toString()
            }
        }

        if (messageText.isEmpty() && dataIsValid) {
            // The veil stays up while the request runs and is hidden in both the success and error
            // callbacks.
            showVeil()
            Wrapper.get(ctx).changePassword(currentPassword, newPassword, confirmPassword,
                    object : Callback<Void?> {
                override fun onSuccess(data: Void?) {
                    hideVeil()
                    // ctx was captured before the request, so the toast can still be built after
                    // the activity is finished.
                    activity?.finish()
                    Toast.makeText(ctx, ctx.getText(R.string.password_changed),
                            Toast.LENGTH_LONG).show()
                }

                override fun onError(error: String) {
                    hideVeil()

                    // Matching is case-insensitive on the server's text: "Incorrect Password" maps
                    // to the localized message, and any other error is shown as it was sent.
                    val lowercasedError = error.toLowerCase()
                    when {
                        lowercasedError.contains("incorrect password") -> {
                            showErrorDialog(ctx.getString(R.string.change_password_incorrect))
                        }
                        else -> {
                            showErrorDialog(error)
                        }
                    }
                }
            })
        }
    }

    /**
     * Rules are checked in order and the first failure wins. "abc" fails on length, "abcdefgh"
     * lacks an uppercase letter, "ABCDEFG1" lacks a lowercase letter and "Abcdefgh" lacks a digit.
     * "Abcdefg1" passes unless the new and current fields hold equal text. That last check reads
     * both fields directly rather than the argument, and activity!! throws if the fragment is
     * detached.
     */
    private fun getPasswordFieldError(password: String): String? {
        val hasUppercase = Regex("^(?=.*[A-Z]).+$")
        val hasLowercase = Regex("^(?=.*?[a-z]).+$")
        val hasNumber = Regex("^(?=.*?[0-9]).+$")

        return when {
            password.length < 8 -> {
                activity!!.getString(R.string.password_too_short)
            }
            !hasUppercase.matches(password) -> {
                activity!!.getString(R.string.password_needs_uppercase)
            }
            !hasLowercase.matches(password) -> {
                activity!!.getString(R.string.password_needs_lowercase)
            }
            !hasNumber.matches(password) -> {
                activity!!.getString(R.string.password_needs_digit)
            }
            binding.tilNewPassword.editTextInput.text.toString() ==
                    binding.tilCurrentPassword.editTextInput.text.toString() -> {
                activity!!.getString(R.string.new_password_and_old_password_match)
            }
            else -> null
        }
    }

    override fun hasBackButton() = true
}

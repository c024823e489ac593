/*
 * Tells the user their password reset succeeded; its one button dismisses the dialog and then
 * sends the user to the login flow as a guest.
 */
package com.mividor.sprayer.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.DialogPasswordResetSuccessfulBinding
import com.mividor.sprayer.util.NavigationUtils

class PasswordResetSuccessfulDialog: DialogFragment() {

    lateinit var binding: DialogPasswordResetSuccessfulBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<DialogPasswordResetSuccessfulBinding>(
            layoutInflater,
            R.layout.dialog_password_reset_successful,
            container,
            false
        )

        // dismiss is called before navigating, so the dialog is closed first and the hosting
        // activity is passed to NavigationUtils.
        binding.btnContinue.setOnClickListener {
            dismiss()
            NavigationUtils.navigateToLoginAsGuest(activity)
        }
        return binding.root
    }
}

/*
 * Asks the user to confirm account deactivation. Each button first dismisses the dialog and then
 * calls the matching method on the listener, which can be set directly or through
 * setInteractionListener.
 */
package com.mividor.sprayer.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.DialogDeactivateAccountBinding

class DeactivateAccountDialog: DialogFragment() {

    lateinit var binding: DialogDeactivateAccountBinding
    var listener: InteractionListener? = null

    interface InteractionListener {
        fun deactivate()
        fun cancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<DialogDeactivateAccountBinding>(
            layoutInflater,
            R.layout.dialog_deactivate_account,
            container,
            false
        )

        // With no listener set, either button only dismisses.
        binding.btnDeactivate.setOnClickListener {
            dismiss()
            listener?.deactivate()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
            listener?.cancel()
        }

        return binding.root
    }

    fun setInteractionListener(listener: InteractionListener) {
        this.listener = listener
    }
}

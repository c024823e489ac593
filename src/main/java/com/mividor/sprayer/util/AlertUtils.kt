/*
 * Shared helpers for user-facing alerts: snackbars built through one private routine, and a family
 * of AlertDialog builders. Every snackbar helper goes through showAlert, which colours the message
 * text, shows the snackbar and keeps a weak reference to the newest one, so isSnackbarShown and
 * hideSnackbar can reach it without keeping its view alive. Each dialog is non-cancelable, so it
 * closes only through its buttons. Where button colours are changed, this happens after show(),
 * because getButton returns the button only once the dialog is shown. showInputDialog uses an
 * inflated custom layout instead of the built-in buttons and validates the input as an email
 * before it reaches the listener.
 */
package com.mividor.sprayer.util

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.DialogInputRequestBinding
import java.lang.ref.WeakReference

object AlertUtils {

    /**
     * Custom durations in milliseconds, passed to Snackbar.make in place of the LENGTH_*
     * constants; 3000 means three seconds on screen.
     */
    private const val LENGTH_WARNING: Int = 3000
    private const val LENGTH_SUCCESS_LONG: Int = 3000

    /**
     * Holds only the most recent snackbar. The reference is weak, so this long-lived object does
     * not keep the snackbar's view, and with it the screen, from being collected.
     */
    private var snackbar: WeakReference<Snackbar>? = null

    private const val TAG = "AlertUtils"

    /**
     * True only when a snackbar was created, is still reachable and is showing; a collected or
     * dismissed one reads as false.
     */
    val isSnackbarShown: Boolean
        get() = snackbar != null && snackbar!!.get()?.isShown == true

    /* Error box methods */

    fun showError(view: View, errorMessage: String): Snackbar {
        // Yellow text and indefinite length: the error stays until its dismiss action is tapped or
        // another snackbar replaces it.
        return showAlert(view, errorMessage, R.string.dismiss, Color.YELLOW, Snackbar.LENGTH_INDEFINITE)
    }

    fun showErrorDialog(context: Context, message: String) {
        // Delegates with a null listener, so OK only closes the dialog.
        showErrorDialog(context, message, null)
    }

    /**
     * Unlike showErrorDialog, shows the message unchanged, and its button uses the dismiss label
     * instead of OK.
     */
    fun showErrorDismissDialog(context: Context, message: String, listener: DialogInterface.OnClickListener?) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.error))
            .setMessage(message)
            .setPositiveButton(R.string.dismiss, listener)
            .setCancelable(false)
            .create()
        dialog.show()
        // Recoloured after show(), since getButton has no button to return before then.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    fun showErrorDialog(context: Context, message: String, listener: DialogInterface.OnClickListener?) {
        // Rebinds the parameter so the message can be swapped for a localized text.
        var message = message
        // Checks run in order and the first match wins: a message such as "HTTP 403 Forbidden"
        // becomes the forbidden text even if it also mentions a taken email; a message matching
        // none is shown as given.
        if (message.contains("403")) {
            message = context.getString(R.string.error_forbidden)
        } else if (message.contains("This mobile number is already taken")) {
            message = context.getString(R.string.error_duplicate_phone)
        } else if (message.contains("This email is already taken")) {
            message = context.getString(R.string.error_duplicate_email)
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.error))
            .setMessage(message)
            .setPositiveButton(R.string.ok, listener)
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    fun showOptionDialog(
        context: Context,
        title: String,
        message: String,
        negativeText: String,
        positiveText: String,
        listener: DialogInterface.OnClickListener
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, listener)
            .setNegativeButton(negativeText, listener)
            .setCancelable(false)
            .create()
        dialog.show()
        // Both buttons are recoloured only after show(), when getButton can return them.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.light_blue))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.light_blue))
    }

    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        negativeText: String,
        positiveText: String,
        listener: DialogInterface.OnClickListener
    ) {
        // Passes a null negative listener, so the negative button only closes the dialog.
        showConfirmDialog(context, title, message, negativeText, positiveText, listener, null)
    }

    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        negativeText: String,
        positiveText: String,
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener?
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(negativeText, negativeListener)
            .setPositiveButton(positiveText, positiveListener)
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.light_blue))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.light_blue))
    }

    /**
     * Delegates with a null listener, so the single button only closes the dialog; with the
     * default argument it reads OK.
     */
    fun showInfoDialog(context: Context, title: String, message: String, buttonText: Int = R.string.ok) {
        showInfoDialog(context, title, message, buttonText, null)
    }

    fun showInfoDialog(context: Context, title: String, message: String, buttonText: Int = R.string.ok, listener: DialogInterface.OnClickListener?) {
        // The only button is a neutral one, so a listener receives which = BUTTON_NEUTRAL.
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNeutralButton(buttonText, listener)
            .setCancelable(false)
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
    }

    /**
     * Tapping an item does not close a single-choice dialog; the callback gets the tapped index
     * and must dismiss the dialog itself if needed. A selectedItem of -1 checks nothing, and
     * because the dialog is not cancelable, Close is the only other way out.
     */
    fun showListDialog(context: Context, title: String, items: Array<CharSequence>, selectedItem: Int, onItemClickListener: (DialogInterface, Int) -> Unit) {
        val dialog =
            AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(items, selectedItem) { dialog, which -> onItemClickListener(dialog, which) }
                .setNeutralButton(context.getString(R.string.close), null).setCancelable(false).create()
        dialog.show()
    }

    fun showMultipleChoiceListDialog(
        context: Context,
        title: String,
        items: Array<CharSequence>,
        selectedItems: BooleanArray,
        onItemClickListener: DialogInterface.OnMultiChoiceClickListener
    ) {
        // selectedItems sets which items start checked and must have the same length as items;
        // each toggle is reported to the listener while the dialog stays open until Close.
        val dialog =
            AlertDialog.Builder(context).setTitle(title).setMultiChoiceItems(items, selectedItems, onItemClickListener)
                .setNeutralButton(context.getString(R.string.close), null).setCancelable(false).create()
        dialog.show()
    }

    /**
     * Snackbar.LENGTH_LONG is the library's own long duration; showSuccessLong below passes an
     * explicit 3000 ms instead.
     */
    fun showSuccess(view: View, message: String): Snackbar {
        return showAlert(view, message, R.string.ok, Color.WHITE, Snackbar.LENGTH_LONG)
    }

    fun showSuccessLong(view: View, message: String): Snackbar {
        return showAlert(view, message, R.string.ok, Color.WHITE, LENGTH_SUCCESS_LONG)
    }

    /**
     * Indefinite length: the message stays until OK is tapped or another snackbar replaces it.
     */
    fun showSuccessNonHide(view: View, message: String): Snackbar {
        return showAlert(view, message, R.string.ok, Color.WHITE, Snackbar.LENGTH_INDEFINITE)
    }

    fun showWarning(view: View, warningMessage: String): Snackbar {
        // Same yellow text as showError, but it hides by itself after LENGTH_WARNING.
        return showAlert(view, warningMessage, R.string.dismiss, Color.YELLOW, LENGTH_WARNING)
    }

    fun showInputDialog(
        context: Context,
        title: String?,
        message: String,
        positiveText: String,
        negativeText: String? = null,
        listener: OnInputClickListener
    ) {
        val binding = DialogInputRequestBinding.inflate(LayoutInflater.from(context))
        // The buttons live in the custom layout, not in the dialog's button bar, so a tap never
        // closes the dialog on its own; the listener has to dismiss it.
        val dialog = AlertDialog.Builder(context).setView(binding.root).setCancelable(false).create()

        binding.tvDialogTitle.text = title
        // A null or empty title hides the title view entirely.
        binding.tvDialogTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.tvDialogMessage.text = message
        binding.btnPositive.text = positiveText
        binding.btnPositive.setOnClickListener {
            // Validation order is empty first, then email format. For example, "abc" gets the
            // valid-email error, while a well-formed address clears the error and is passed to the
            // listener.
            if (binding.tilInput.editTextInput.text.isNullOrEmpty()) {
                binding.tilInput.editTextInput.error = context.getString(R.string.error_empty_field_)
            } else if (!ValidationUtils.isValidEmail(binding.tilInput.editTextInput.text.toString())){
                binding.tilInput.editTextInput.error = context.getString(R.string.error_valid_email)
            } else {
                binding.tilInput.editTextInput.error = null
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE, binding.tilInput.editTextInput.text.toString())
            }
        }
        // The negative button is shown only for non-empty text; with null or "" it is hidden, and
        // the dialog then closes only through the listener.
        if (!negativeText.isNullOrEmpty()) {
            binding.btnNegative.visibility = View.VISIBLE
            binding.btnNegative.text = negativeText
            binding.btnNegative.setOnClickListener {
                // The negative button passes null as the input, since nothing needs validating.
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE, null)
            }
        } else {
            binding.btnNegative.visibility = View.GONE
        }
        dialog.show()
    }

    /**
     * The action has an empty handler because a listener is needed for the action button to
     * appear; tapping it just lets the snackbar dismiss itself.
     */
    private fun showAlert(view: View, message: String, actionMessage: Int, color: Int, length: Int): Snackbar {
        val newSnackbar = Snackbar.make(view, message, length).setAction(actionMessage) {}
        // Overwrites any earlier reference, so isSnackbarShown and hideSnackbar only ever see the
        // newest snackbar.
        snackbar = WeakReference(newSnackbar)
        // The local snackbar is strongly held through this call, so it cannot be collected
        // here.
        val sbView = newSnackbar.view
        // snackbar_text is the Material library's id for the message TextView inside the snackbar
        // layout.
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(color)
        newSnackbar.show()
        return newSnackbar
    }

    fun hideSnackbar() {
        // Does nothing when no snackbar has been shown yet or the last one has been collected.
        if (snackbar != null && snackbar!!.get() != null) {
            snackbar!!.get()!!.dismiss()
        }
    }

    interface DialogInInteractionListener {
        /**
         * cancel has been pressed
         */
        fun cancel()

        /**
         * deactivate has been pressed
         */
        fun deactivate()
    }

    /**
     * Reports which button was pressed and the text: the validated input for BUTTON_POSITIVE, null
     * for BUTTON_NEGATIVE.
     */
    interface OnInputClickListener {
        fun onClick(dialog: DialogInterface, which: Int, input: String?)
    }

}

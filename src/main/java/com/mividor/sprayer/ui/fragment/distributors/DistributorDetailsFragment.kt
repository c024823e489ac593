/*
 * Shows one distributor for viewing or editing, or a blank form for adding one when no
 * "extra_distributor" argument is passed. onCreateView reads that argument, sets which buttons and
 * fields are visible, then initViews fills the fields and loads a logo, and initListeners wires
 * the buttons. Save checks the name and URL, then sends them through Wrapper. Delete asks for
 * confirmation, then sends the server id. Both requests show the veil first and share one
 * callback, which hides the veil and either closes the activity or reports the error.
 */
package com.mividor.sprayer.ui.fragment.distributors

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentDistributorDetailsBinding
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.webservice.Wrapper
import com.squareup.picasso.Picasso
import java.net.MalformedURLException
import java.net.URL

class DistributorDetailsFragment : BaseFragment() {
    override val analyticsName: String
        get() = "Distributor Details"

    private lateinit var binding: FragmentDistributorDetailsBinding

    private var distributor: Distributor? = null

    /**
     * Tapping the logo opens the installed app for app distributors and the URL for the others;
     * nothing happens while context or distributor is null.
     */
    private val distributorClickCallback = View.OnClickListener {
        context?.let { context ->
            distributor?.let { distributor ->
                if (distributor.isApp) {
                    navigateToApp(distributor, context)
                } else {
                    navigateToWeb(distributor)
                }
            }
        }
    }

    /**
     * Shared by save and delete, so success always ends the hosting activity whichever request was
     * made.
     */
    private val callback = object: Callback<String> {
        override fun onSuccess(data: String) {
            activity?.let {
                hideVeil()
                it.finish()
            }
        }

        override fun onError(error: String) {
            activity?.let {
                if(isAdded) {
                    // An error is matched against the no_connection resource by plain string
                    // equality, and that case alone gets the longer dialog; any other text is
                    // shown as it came in a toast.
                    if (error == context?.getString(R.string.no_connection)) {
                        context?.let {
                            showErrorDialog(it.getString(R.string.no_internet_connection_long))
                        }
                    } else {
                        Toast.makeText(activity, error, Toast.LENGTH_LONG)
                                .show()
                    }
                }
            }
            // Runs even when the fragment is detached; hideVeil does nothing without an activity.
            hideVeil()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_distributor_details, container, false
        )
        binding.executePendingBindings()

        arguments?.let {
            // Missing arguments or key leave distributor null, which puts the screen in add mode.
            distributor = it.getParcelable("extra_distributor")
        }

        distributor?.let {
            setTitle(R.string.details)

            binding.btnDeleteDistributor.visibility = View.VISIBLE
            // App distributors keep only deletion: the URL field and save button are hidden and
            // the name is locked.
            if (it.isApp) {
                binding.grpDistributorUrlTextInputLayout.visibility = View.GONE
                binding.btnSaveDistributor.visibility = View.GONE

                // All four flags are set together so the name field takes no taps, focus or cursor
                // and its text can't be edited.
                binding.editTextInputDistributorName.isClickable = false
                binding.editTextInputDistributorName.isFocusable = false
                binding.editTextInputDistributorName.isFocusableInTouchMode = false
                binding.editTextInputDistributorName.isCursorVisible = false
            } else {
                binding.grpDistributorUrlTextInputLayout.visibility = View.VISIBLE
                binding.btnSaveDistributor.visibility = View.VISIBLE
            }
        } ?: run {
            // Add mode has nothing to delete; distributor stays null and is passed as null to
            // addOrUpdateDistributor on save.
            setTitle(R.string.add_distributor)

            binding.btnDeleteDistributor.visibility = View.GONE
        }

        // Must run after distributor is read from the arguments; in add mode initViews leaves the
        // fields empty.
        initViews()
        initListeners()

        return binding.root
    }

    private fun initListeners() {
        // Each hint is shown only while its field has focus, and focus also requests the soft
        // keyboard.
        binding.editTextInputDistributorUrl.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.editTextInputDistributorUrl.hint = getString(R.string.hint_distributor_url)
                (binding.editTextInputDistributorUrl.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                        ?.showSoftInput(binding.editTextInputDistributorUrl, InputMethodManager.SHOW_IMPLICIT)
            } else {
                binding.editTextInputDistributorUrl.hint = ""
            }
        }
        binding.editTextInputDistributorName.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.editTextInputDistributorName.hint = getString(R.string.hint_distributor_name)
                (binding.editTextInputDistributorUrl.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
                        ?.showSoftInput(binding.editTextInputDistributorUrl, InputMethodManager.SHOW_IMPLICIT)
            } else {
                binding.editTextInputDistributorName.hint = ""
            }
        }
        binding.imgDistributorImage.setOnClickListener(distributorClickCallback)
        // A request is sent only when validation passes; otherwise the field errors stay on
        // screen.
        binding.btnSaveDistributor.setOnClickListener {
            if (isSaveRequestValid())
                initDistributorSave()
        }
        binding.btnDeleteDistributor.setOnClickListener {
            showConfirmDelete()
        }
    }

    private fun initViews() {
        distributor?.let { distributor ->
            val logoUrl = if(distributor.isCommon) {
                val logoUrl = distributor.logoUrls?.firstOrNull()
                // Only logos under "/distributors" are relative to the API host and get its base
                // URL prefixed; other values are used as they are, and an empty logoUrls list
                // gives no logo.
                if (logoUrl != null && !logoUrl.isBlank() && logoUrl.startsWith("/distributors")) {
                    logoUrl.let { FlavorEnvironment.ENV.apiUrl + it }
                } else {
                    logoUrl
                }
            } else {
                var logoUrl: String? = null
                distributor.url?.let { distributorUrl ->
                    try {
                        val distributorUri = URL(distributorUrl)
                        logoUrl = distributorUri.protocol + "://" + distributorUri.host + "/favicon.ico"
                    } catch (ignored: MalformedURLException) {
                    }
                }
                logoUrl
            }

            binding.editTextInputDistributorName.setText(distributor.name)
            binding.editTextInputDistributorUrl.setText(distributor.url)

            // Without a logo URL only the placeholder is shown
            val uriRequest = Picasso.get().load(logoUrl?.let { Uri.parse(it) })
            uriRequest.placeholder(R.drawable.ic_placehoder_distributors_logo)
            uriRequest.into(binding.imgDistributorImage)
        }
    }

    private fun navigateToApp(distributor: Distributor, context: Context) {
        // An installed package is launched directly; otherwise the store page for that id is
        // opened with the URL passed along. Without a package id it falls back to the web URL, and
        // does nothing when the URL is null or empty.
        distributor.androidIdentifier?.let { androidIdentifier ->
            val launchIntent = context.packageManager.getLaunchIntentForPackage(androidIdentifier)
            if (launchIntent != null) {
                startActivity(launchIntent)
            } else {
                NavigationUtils.openInPlayStore(
                        binding.imgDistributorImage, R.string.details, androidIdentifier, distributor.url
                )
            }
        } ?: run {
            distributor.url?.let { url ->
                if (url.isNotEmpty()) {
                    navigateToWeb(distributor)
                }
            }
        }
    }

    private fun navigateToWeb(distributor: Distributor) {
        distributor.url?.let { url ->
            if (url.isNotEmpty()) {
                NavigationUtils.navigateToWeb(binding.imgDistributorImage, R.string.details, url)
            }
        }
    }

    private fun isValidUrl(potentialUrl: String): Boolean {
        // The whole string must match Patterns.WEB_URL, which also accepts addresses without a
        // scheme such as "example.com".
        return Patterns.WEB_URL.matcher(potentialUrl).matches()
    }

    /**
     * The name is checked first and returns early, so an empty name leaves any earlier URL error
     * untouched. Each error is cleared only once its field passes; for example "  " trims to empty
     * and fails.
     */
    private fun isSaveRequestValid(): Boolean {
        val name = binding.editTextInputDistributorName.text.toString().trim()
        val url = binding.editTextInputDistributorUrl.text.toString().trim()

        if (name.isEmpty()) {
            binding.editTextInputDistributorName.error = getString(R.string.error_empty_field_)
            return false
        } else {
            binding.editTextInputDistributorName.error = null
        }

        if (url.isEmpty()) {
            binding.editTextInputDistributorUrl.error = getString(R.string.error_empty_field_)
            return false
        } else if (!isValidUrl(url)) {
            binding.editTextInputDistributorUrl.error = getString(R.string.error_invalid_url)
            return false
        } else {
            binding.editTextInputDistributorUrl.error = null
        }

        return true
    }

    private fun initDistributorSave() {

        // Values are read again after validation, trimmed the same way, so what is saved matches
        // what was checked.
        val name = binding.editTextInputDistributorName.text.toString().trim()
        val url = binding.editTextInputDistributorUrl.text.toString().trim()

        context?.let {
            // The veil stays up until the callback hides it.
            showVeil()
            Wrapper.get(it)
                    .addOrUpdateDistributor(distributor, name, url, callback)
        }
    }

    /**
     * Without a serverId nothing is sent and the veil is not shown.
     */
    private fun initDistributorDelete() {
        context?.let { context ->
            distributor?.serverId?.let { serverId: String ->
                showVeil()
                Wrapper.get(context).deleteDistributor(serverId, callback)
            }
        }
    }

    /**
     * The lambda runs the delete request only from the confirmation dialog.
     */
    private fun showConfirmDelete() {
        activity?.let { activity ->
            AlertUtils.showConfirmDialog(
                activity,
                getString(R.string.confirm_remove_distributor_title),
                getString(R.string.confirm_remove_distributor_content),
                getString(R.string.cancel),
                getString(R.string.delete)
            ) {_, _ ->
                initDistributorDelete()
            }
        }
    }

    override fun showVeil() {
        // The veil is a view with id veil in the host activity; a missing activity or view makes
        // this a no-op.
        activity?.findViewById<View>(R.id.veil)?.let {
            it.visibility = View.VISIBLE
        }
    }

    override fun hideVeil() {
        activity?.findViewById<View>(R.id.veil)?.let {
            it.visibility = View.GONE
        }
    }

    override fun hasBackButton() = true
}

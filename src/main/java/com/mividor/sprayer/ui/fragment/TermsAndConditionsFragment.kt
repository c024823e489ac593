/*
 * Shows either the licence agreement or the terms and conditions, chosen by a boolean argument,
 * and fetches the text from the server on every resume. A veil covers the screen from the request
 * until the shared callback renders the returned HTML or reports an error. onPause also removes
 * the veil so it never outlives the visible screen.
 */
package com.mividor.sprayer.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentTermsAndConditionsBinding
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper

class TermsAndConditionsFragment : BaseFragment() {
  companion object {
    /**
     * Argument key read in attemptLoadTermsAndConditions; a missing key or missing arguments mean
     * terms and conditions.
     */
    const val IS_LICENSE = "isLicense"

    fun newInstance(bundle: Bundle?): Fragment {
      val fragment = TermsAndConditionsFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  override val analyticsName = "Terms And Conditions"

  lateinit var binding: FragmentTermsAndConditionsBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    val darkBackArrow = R.drawable.ic_arrow_back_white
    setBackButtonIcon(darkBackArrow)
    binding = FragmentTermsAndConditionsBinding.inflate(inflater, container, false)
    return binding.root

  }

  override fun onResume() {
    super.onResume()
    // Loading in onResume rather than onCreateView refetches the text each time the screen returns
    // to the foreground.
    attemptLoadTermsAndConditions()
  }

  override fun onPause() {
    activity?.let {
      hideVeil()
    }
    super.onPause()
  }

  private fun attemptLoadTermsAndConditions() {
    val isLicense = arguments?.getBoolean(IS_LICENSE) == true

    activity?.let { activity ->
      showVeil()
      if (isLicense) {
        (activity.findViewById<Toolbar>(R.id.toolbar)?.getChildAt(0) as? TextView)?.textSize =
          13f
        setTitle(R.string.licence_agreement)
        Wrapper.get(activity).loadLicenseAgreement(callback)
      } else {
        setTitle(R.string.terms_and_conditions)
        Wrapper.get(activity).loadTermsAndConditions(callback)
      }
    }
  }

  private val callback = object : Callback<String> {
    override fun onSuccess(data: String) {
      // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N), so
      // older devices use the one-argument form.
      binding.tvTermsAndConditions.text = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(
          data,
          Html.FROM_HTML_MODE_COMPACT
        )
        else -> Html.fromHtml(data)
      }
      activity?.let {
        hideVeil()
      }
    }

    override fun onError(error: String) {
      // Dialog and toast need a live activity, so feedback is shown only while the fragment is
      // attached.
      if (activity != null && isAdded) {

        // A no-connection failure is recognised by comparing the message with the localized
        // no_connection string, and it is replaced by the longer explanation in a dialog.
        if (error == context?.getString(R.string.no_connection)) {
          context?.let {
            showErrorDialog(it.getString(R.string.no_internet_connection_long))
          }
        } else {
          Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
        }
      }
      activity?.let {
        hideVeil()
      }
    }
  }

  override fun hasBackButton(): Boolean {
    return true
  }
}

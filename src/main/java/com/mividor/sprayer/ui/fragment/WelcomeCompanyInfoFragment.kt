/*
 * Welcome screen that offers company setup. One button starts the company setup navigation, and
 * the other closes the hosting activity. The screen reports no back button and sets its back icon
 * to a transparent colour resource.
 */
package com.mividor.sprayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentWelcomeCompanyInfoBinding
import com.mividor.sprayer.util.NavigationUtils

class WelcomeCompanyInfoFragment : BaseFragment() {
  companion object {
    fun newInstance(bundle: Bundle?): Fragment {
      val fragment = WelcomeCompanyInfoFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  override val analyticsName = "Welcome/Company"

  lateinit var binding: FragmentWelcomeCompanyInfoBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)

    setBackButtonIcon(R.color.transparent)
    setTitle(R.string.welcome_title)
    binding = DataBindingUtil.inflate(
      inflater,
      R.layout.fragment_welcome_company_info,
      container,
      false
    )
    binding.btnSetupCompany.setOnClickListener {
      // Navigation goes through NavigationUtils with a possibly null context, since context is
      // read when the click happens.
      NavigationUtils.navigateToSetupCompany(context, null)
    }

    binding.btnNotNow.setOnClickListener {
      // "Not now" finishes the whole hosting activity, not just this fragment, and does nothing if
      // the fragment is already detached.
      activity?.finish()
    }

    return binding.root
  }

  override fun hasBackButton(): Boolean {
    return false
  }
}

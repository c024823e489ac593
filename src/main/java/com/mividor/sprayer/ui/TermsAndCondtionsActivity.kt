/*
 * Shows the terms screen: onCreate copies the intent's IS_LICENSE flag into a bundle and places a
 * TermsAndConditionsFragment built from it in the login layout's container.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityLoginBinding
import com.mividor.sprayer.ui.fragment.TermsAndConditionsFragment

class TermsAndCondtionsActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Key used both for the intent extra and for the fragment argument; a missing extra means
         * false.
         */
        const val IS_LICENSE = "isLicense"
    }

    private lateinit var binding: ActivityLoginBinding

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val isLicense = intent.getBooleanExtra(IS_LICENSE, false)
        val b = Bundle()
        b.putBoolean(IS_LICENSE, isLicense)
        // This replacement runs on every creation, including recreation, since no saved state is
        // checked.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_loginactivity_container,
                TermsAndConditionsFragment.newInstance(b),
                "TermsAndConditionsFragment"
            )
            .commit()
    }
}

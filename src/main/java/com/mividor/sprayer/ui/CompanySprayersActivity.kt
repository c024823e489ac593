/*
 * Hosts a company-sprayers fragment and forwards one boolean launch flag from the starting intent
 * into that fragment's arguments.
 */
package com.mividor.sprayer.ui

import android.os.Bundle

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivitySprayerEditBinding
import com.mividor.sprayer.ui.fragment.companysprayers.CompanySprayersFragment

class CompanySprayersActivity : BaseFragmentActivity() {

    companion object {
        /**
         * One key names both the intent extra and the fragment argument, so the launcher and the
         * fragment use the same name for the flag.
         */
        const val NAVIGATE_ADD_SPRAYER = "navigateAddSprayer"
    }

    private lateinit var binding: ActivitySprayerEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySprayerEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the launcher did not set the extra, the flag is false.
        val isNavigateAddSprayer = intent.getBooleanExtra(NAVIGATE_ADD_SPRAYER, false)

        val bundle = Bundle().apply {
            putBoolean(NAVIGATE_ADD_SPRAYER, isNavigateAddSprayer)
        }

        // The arguments are attached before the transaction adds the fragment.
        val fragment = CompanySprayersFragment().apply { arguments = bundle }

        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_sprayer_edit, fragment)
                .commit()
    }
}

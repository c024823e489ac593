/*
 * Shows the company details screen under a toolbar with an up arrow, and passes the fragment a
 * flag saying whether the add-sprayer flow should open. The activity reads its intent extra on
 * first creation only, and from then on the fragment holds the flag in its arguments under
 * CompanyDetailsFragment.IS_ADD_SPRAYER.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityCompanyDetailsBinding
import com.mividor.sprayer.ui.fragment.CompanyDetailsFragment

/**
 * Hosts CompanyDetailsFragment; the "navigateAddSprayer" extra makes it open the add-sprayer flow
 * straight away.
 */
class CompanyDetailsActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Intent extra key, read as a boolean; an intent without it counts as false.
         */
        const val NAVIGATE_ADD_SPRAYER = "navigateAddSprayer"
    }

    private lateinit var binding: ActivityCompanyDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanyDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is added only on first creation, so the add-sprayer jump is not repeated
        // when the activity is recreated.
        if (savedInstanceState == null) {
            val fragment = CompanyDetailsFragment()
            fragment.arguments = Bundle().apply {
                // The extra is copied into the fragment's arguments, so the flag travels with the
                // fragment and not with the intent.
                putBoolean(CompanyDetailsFragment.IS_ADD_SPRAYER, intent.getBooleanExtra(NAVIGATE_ADD_SPRAYER, false))
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_company_details, fragment)
                .commit()
        }
    }
}

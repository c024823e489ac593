/*
 * Hosts the company details form inside a toolbar layout and passes the launching intent's
 * navigateFromCompanyDetails flag to a SetupCompanyInfoFragment as its arguments. On first
 * creation a new fragment is added under a tag. After recreation the tagged fragment is looked up,
 * given the fresh arguments and put back into the container.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityCompanyDetailsBinding
import com.mividor.sprayer.ui.fragment.SetupCompanyInfoFragment

class SetupCompanyInfoActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityCompanyDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanyDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)


        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val navigateFromCompanyDetails = intent.getBooleanExtra("navigateFromCompanyDetails", false)
        val b = Bundle()
        // The same flag is stored under two keys, so isAddSprayer is true exactly when the screen
        // was opened with navigateFromCompanyDetails set; a missing extra makes both false.
        b.putBoolean("isAddSprayer", navigateFromCompanyDetails)
        b.putBoolean("navigateFromCompanyDetails", navigateFromCompanyDetails)

        if (savedInstanceState == null) {
            val setupCompanyInfoFragment = SetupCompanyInfoFragment()
            setupCompanyInfoFragment.arguments = b
            supportFragmentManager.beginTransaction().replace(R.id.fragment_company_details,
                setupCompanyInfoFragment, "SetupCompanyInfoFragment")
                .commit()
        } else {
            val setupCompanyInfoFragment =
                supportFragmentManager.findFragmentByTag("SetupCompanyInfoFragment")
            if (setupCompanyInfoFragment != null) {
                setupCompanyInfoFragment.arguments = b

                supportFragmentManager.beginTransaction().replace(
                    R.id.fragment_company_details,
                    setupCompanyInfoFragment
                ).commit()
            }
        }
    }
}

package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityAddASprayerBinding
import com.mividor.sprayer.ui.fragment.companysprayers.AddCompanySprayerFragment

/**
 * Hosts AddCompanySprayerFragment under a toolbar whose up arrow is enabled.
 */
class AddCompanySprayerActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityAddASprayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddASprayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The tag lets other code find this fragment with findFragmentByTag. The replace runs only
        // on first create, so a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_add_a_sprayer_container,
                    AddCompanySprayerFragment(), "AddCompanySprayerFragment"
                )
                .commit()
        }
    }
}

/*
 * Opens the edit screen for one company sprayer. The intent's extras are repacked into arguments
 * for CompanySprayerEditFragment, which goes into the container below a toolbar with an up arrow.
 * This happens on first creation only. On recreation the fragment manager restores the fragment
 * with its arguments, so the bundle built here goes unused.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import android.os.Parcelable
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivitySprayerEditBinding
import com.mividor.sprayer.ui.fragment.companysprayers.CompanySprayerEditFragment

/**
 * Hosts CompanySprayerEditFragment for the sprayer passed as "targetSprayer"; "isNewSPrayer" is
 * false when an existing company sprayer is opened, and true when it is missing (a sprayer just
 * found by scan).
 */
class CompanySprayerEditActivity : BaseFragmentActivity() {

    companion object {
        const val EXTRA_TARGET_SPRAYER = "targetSprayer"
        /**
         * Read with a default of true, so an intent without this extra opens the sprayer as new.
         */
        const val EXTRA_IS_NEW_SPRAYER = "isNewSPrayer"
    }

    private lateinit var binding: ActivitySprayerEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySprayerEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = Bundle().apply {
            // An intent without the sprayer extra puts null under the fragment's key.
            putParcelable(CompanySprayerEditFragment.SPRAYER_TO_EDIT_SPRAYER, intent.getParcelableExtra<Parcelable>(EXTRA_TARGET_SPRAYER))
            putBoolean(CompanySprayerEditFragment.IS_SPRAYER_NEW, intent.getBooleanExtra(EXTRA_IS_NEW_SPRAYER, true))
        }

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_sprayer_edit, CompanySprayerEditFragment().apply { arguments = bundle })
                .commit()
        }
    }
}

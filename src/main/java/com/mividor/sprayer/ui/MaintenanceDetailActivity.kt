/*
 * Hosts MaintenanceDetailFragment, built from the maintenance unit parcel in the launching intent,
 * and hands back presses to that fragment.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceDetailFragment
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceFragment

/**
 * This activity holds [MaintenanceDetailFragment] experience.
 */
class MaintenanceDetailActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityFragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read with MaintenanceFragment's key. A null intent or a missing extra gives null, which
        // is passed to newInstance as is.
        val unitForMaintenance =
            intent?.getParcelableExtra<SprayerUnitMaintenanceListItemResponse>(
                MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT
            )

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MaintenanceDetailFragment.newInstance(unitForMaintenance)).commit()
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is up to the fragment's
        // onBackPressed, which receives this activity. With no fragment in the container, back
        // does nothing.
        val detailFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as MaintenanceDetailFragment?
        if (null != detailFragment) {
            detailFragment.onBackPressed(this)
        }
    }

}

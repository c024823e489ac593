/*
 * Shows ErrorCodeHistoryFragment in the shared fragment holder layout, under a toolbar with its up
 * button enabled. The launching intent's extras are handed to the fragment unchanged as its
 * arguments. So getInstance decides what the fragment receives: the maintenance unit and the
 * sprayer, stored under the key names that MaintenanceFragment defines.
 */
package com.mividor.sprayer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.fragment.ErrorCodeHistoryFragment
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceFragment
import com.mividor.sprayer.webservice.model.maintenance.SprayerForMaintenanceResponse

class ErrorCodeHistoryActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityFragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //add the fragment
        val fragment = ErrorCodeHistoryFragment()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }

    companion object {

        /**
         * Either argument may be null, and the null is still put under its key, so the fragment
         * sees the key with no value behind it.
         */
        fun getInstance(
                context: Context,
                unitForMaintenance: SprayerUnitMaintenanceListItemResponse?,
                sprayerForMaintenanceResponse: SprayerForMaintenanceResponse?
        ): Intent {
            val intent = Intent(context, ErrorCodeHistoryActivity::class.java)
            intent.putExtra(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT, unitForMaintenance)
            intent.putExtra(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER, sprayerForMaintenanceResponse)
            return intent
        }
    }
}

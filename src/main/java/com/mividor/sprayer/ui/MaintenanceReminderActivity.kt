/*
 * Hosts the maintenance reminder details screen: onCreate inflates the shared fragment-holder
 * layout, reads a MaintenanceReminderState from the launching intent and puts a
 * MaintenanceReminderDetailsFragment built from it into the fragment container.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceReminderDetailsFragment
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState

class MaintenanceReminderActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityFragmentHolderBinding

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Null when the intent carries no extra under this key; the value goes to newInstance as
        // read, null included.
        val reminderState = intent.getParcelableExtra<MaintenanceReminderState>("maintenanceReminderState")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragment_container,
                MaintenanceReminderDetailsFragment.newInstance(reminderState)
            )
            .commit()
    }
}

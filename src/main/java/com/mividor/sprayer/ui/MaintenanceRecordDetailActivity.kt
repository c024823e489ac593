package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceRecordDetailsFragment
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceRecordResponse

/**
 * Activity for viewing the details of a Maintenance Record.
 * This class extends [BaseFragmentActivity] and utilizes a [MaintenanceRecordDetailsFragment] to display
 * the detailed information of a specific maintenance record. The maintenance record is passed to this
 * activity as a [MaintenanceRecordResponse] via an intent.
 *
 * The view for this activity is created using view binding and its content view is set to the root view of the binding.
 * The [MaintenanceRecordDetailsFragment] is then added to this activity's view using a [FragmentManager].
 */
class MaintenanceRecordDetailActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityFragmentHolderBinding

    /**
     * Called when the activity is starting.
     * This is where most initialization should go: calling [setContentView(int)] to inflate the
     * activity's UI, using [findViewById] to programmatically interact with widgets in the UI,
     * setting the state of UI components, and so forth.
     */
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The key must match the one the sender used. If the extra is missing, the record is null
        // and the fragment still receives it.
        val maintenanceRecord = intent?.getParcelableExtra<MaintenanceRecordResponse>("maintenanceRecord")
        // No support action bar is set here, so this only takes effect if the theme supplies one.
        // Otherwise the safe call does nothing.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // replace() swaps out whatever fragment already sits in the container, so the holder shows
        // exactly one details fragment.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragment_container,
                MaintenanceRecordDetailsFragment.newInstance(maintenanceRecord)
            )
            .commit()
    }
}

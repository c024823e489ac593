package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityMaintenanceRecordsBinding
import com.mividor.sprayer.ui.adapters.MaintenanceRecordsViewPagerAdapter

/**
 * Activity that displays a list of maintenance records.
 * This activity extends [BaseFragmentActivity] and utilizes a [ViewPager] to display different sets of maintenance records.
 * Furthermore, it uses a [TabLayout] to provide navigation between different views.
 *
 * The [onCreate] method is overridden to handle the initialization of the activity.
 * It sets up the view binding, the toolbar, and sets up the ViewPager along with the TabLayout.
 */
class MaintenanceRecordsActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityMaintenanceRecordsBinding

    /**
     * This is where most initialization should go: calling [setContentView(int)] to inflate the
     * activity's UI, using [findViewById] to programmatically interact with widgets in the UI,
     * setting the state of UI components, and so forth.
     */
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMaintenanceRecordsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val toolbar = binding.toolbar

        // The posted block runs on a later message-loop pass, after onCreate returns. The title
        // and up-arrow icon are therefore applied after the toolbar has been installed as the
        // action bar.
        toolbar.post {
            // Set the title and display the Back button in the ActionBar
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            toolbar.title = getString(R.string.maintenance)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white)
        }

        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not rebuild their fragments.
        binding.viewPagerMaintenanceRecords.offscreenPageLimit = 2
        binding.viewPagerMaintenanceRecords.adapter = MaintenanceRecordsViewPagerAdapter(this, supportFragmentManager)
        // The tabs are generated from the adapter's pages, so the adapter must be set before this
        // call.
        binding.tabLayout.setupWithViewPager(binding.viewPagerMaintenanceRecords)
    }
}

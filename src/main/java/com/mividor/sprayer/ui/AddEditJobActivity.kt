/*
 * Hosts AddEditJobFragment under the tag AddEditJobFragment, hides the toolbar from the inflated
 * layout and colors the status bar blue. The fragment's host exposes showVeil and hideVeil to
 * toggle the veil view that the layout is expected to hold.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityAddEditJobBinding
import com.mividor.sprayer.ui.fragment.jobs.AddEditJobFragment

class AddEditJobActivity : BaseActivity() {

    private lateinit var binding: ActivityAddEditJobBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddEditJobBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.visibility = View.GONE

        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_add_edit_job, AddEditJobFragment(), "AddEditJobFragment")
                .commit()
        else {
            // On recreation the restored fragment is found by the tag given on first create and
            // replaced into the same container; if no fragment has that tag, nothing is added.
            val fragment = supportFragmentManager.findFragmentByTag("AddEditJobFragment")
            if (fragment != null){
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_add_edit_job, fragment)
                    .commit()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs after onCreate and onStart. Setting isAppearanceLightStatusBars to false gives light
     * status bar icons against the blue background.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.blue)
        WindowInsetsControllerCompat(window,
            window.decorView
        ).isAppearanceLightStatusBars = false
    }

    /**
     * The veil is found with findViewById on each call rather than through the binding.
     */
    fun hideVeil(){
        findViewById<View>(R.id.veil).visibility = View.GONE
    }

    fun showVeil(){
        findViewById<View>(R.id.veil).visibility = View.VISIBLE
    }

    // This screen does not lay out edge to edge
    override fun setupEdgeToEdge() {}

}

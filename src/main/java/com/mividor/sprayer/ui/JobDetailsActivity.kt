/*
 * Hosts JobsDetailsFragment in the fragment_job_details container of its own layout, under a
 * toolbar with an up button.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityJobDetailsBinding
import com.mividor.sprayer.ui.fragment.jobs.JobsDetailsFragment

class JobDetailsActivity : BaseActivity() {

    private lateinit var binding: ActivityJobDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJobDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is created with no arguments, so nothing from the launching intent reaches
        // it.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_job_details, JobsDetailsFragment()).commit()
    }

}

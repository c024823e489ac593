/*
 * Hosts JobHistoryFragment in the activity_job_history container of its own layout, under a
 * toolbar with an up button.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityJobHistoryBinding
import com.mividor.sprayer.ui.fragment.jobs.JobHistoryFragment

class JobHistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityJobHistoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJobHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is created with no arguments, so nothing from the launching intent reaches
        // it.
        supportFragmentManager.beginTransaction().replace(R.id.activity_job_history, JobHistoryFragment()).commit()
    }

}

/*
 * Shows the distributors list fragment and passes along whether the screen was opened for an
 * order. The intent's "extra_is_for_order" boolean, false when absent, is copied into the
 * fragment's arguments under the same key.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.ui.fragment.distributors.DistributorsListFragment

/**
 * Activity that shows the list of distributors
 */
class DistributorsActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityFragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The key appears as a bare literal here and in the builder below. Both must stay equal to
        // the key the launching intent uses.
        val fragment = createDistributorsListFragment(intent.getBooleanExtra("extra_is_for_order", false))
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
    }

    /**
     * Builds a new fragment and attaches its arguments before the transaction adds it, so the flag
     * is already readable when the fragment starts.
     */
    private fun createDistributorsListFragment(isForOrder: Boolean): DistributorsListFragment {
        val distributorsListFragment = DistributorsListFragment()
        val bundle = Bundle()
        bundle.putBoolean("extra_is_for_order", isForOrder)
        distributorsListFragment.arguments = bundle
        return distributorsListFragment
    }
}

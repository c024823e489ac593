/*
 * Opens a details screen for one distributor. Callers build the launch intent with getInstance,
 * which stores the Distributor parcelable under EXTRA_DISTRIBUTOR. onCreate reads it back and
 * places it, under the same key, in the details fragment's arguments.
 */
package com.mividor.sprayer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.ui.fragment.distributors.DistributorDetailsFragment

class DistributorsDetailsActivity : BaseFragmentActivity() {

    companion object {
        /**
         * This one key is used for the intent extra and for the fragment argument alike.
         */
        const val EXTRA_DISTRIBUTOR = "extra_distributor"

        /**
         * A null distributor is accepted and stored as a null extra, so the details fragment can
         * receive null.
         */
        fun getInstance(context: Context, distributor: Distributor?): Intent {
            val intent = Intent(context, DistributorsDetailsActivity::class.java)
            intent.putExtra(EXTRA_DISTRIBUTOR, distributor)
            return intent
        }
    }

    private lateinit var binding: ActivityFragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This is null when the extra is absent or was stored as null. The value is forwarded to
        // the fragment without any check.
        val distributor = intent.getParcelableExtra<Distributor>(EXTRA_DISTRIBUTOR)

        val bundle = Bundle()
        bundle.putParcelable(EXTRA_DISTRIBUTOR, distributor)
        val distributorDetailsFragment = DistributorDetailsFragment()
        distributorDetailsFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, distributorDetailsFragment)
                .commit()
    }
}

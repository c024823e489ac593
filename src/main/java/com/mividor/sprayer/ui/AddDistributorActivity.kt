/*
 * Hosts AddDistributorFragment in a holder layout with a toolbar as the action bar and its up
 * button shown. getInstance builds the Intent that opens this screen, and onCreate inflates the
 * binding and places the fragment into fragment_container.
 */
package com.mividor.sprayer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.ui.fragment.companyUsers.AddDistributorFragment

class AddDistributorActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityFragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is added only on first creation; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, AddDistributorFragment())
                .commit()
        }
    }

    companion object {
        /**
         * Only builds the Intent; the caller still has to start it, for example with
         * startActivity.
         */
        fun getInstance(context: Context) = Intent(context, AddDistributorActivity::class.java)
    }
}

/*
 * Hosts the company setup form: onCreate inflates the login layout and, only when there is no
 * saved state, places a SetupCompanyInfoFragment in its container under the tag
 * SetupCompanyInfoFragment.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityLoginBinding
import com.mividor.sprayer.ui.fragment.SetupCompanyInfoFragment

class SetupCompanyActivity : BaseFragmentActivity() {
    private lateinit var binding: ActivityLoginBinding

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only on first creation; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            // An empty argument bundle, so none of the flags that SetupCompanyInfoActivity sets
            // are passed from here.
            val b = Bundle()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_loginactivity_container, SetupCompanyInfoFragment.newInstance(b), "SetupCompanyInfoFragment")
                    .commit()
        }
    }

}

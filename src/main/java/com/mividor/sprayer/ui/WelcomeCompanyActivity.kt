/*
 * Hosts WelcomeCompanyInfoFragment in the login layout with the up button hidden. It passes a flag
 * on only when the launching intent's EXTRA_IS_ACTIVATED_FROM_MORE extra is true.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityLoginBinding
import com.mividor.sprayer.ui.fragment.WelcomeCompanyInfoFragment

/**
 * This activity deals with all the logic related to showing Company info
 */
class WelcomeCompanyActivity: BaseFragmentActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val isActivatedFromMore = intent.getBooleanExtra(
            EXTRA_IS_ACTIVATED_FROM_MORE,
            false
        )
        // Arguments stay null unless the flag is true. The fragment therefore gets either no
        // bundle or one holding isNavigatingFromMore = true, never an explicit false.
        var arguments: Bundle? = null
        if (isActivatedFromMore) {
            arguments = Bundle()
            arguments.putBoolean(
                "isNavigatingFromMore",
                isActivatedFromMore
            )
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_loginactivity_container, WelcomeCompanyInfoFragment.newInstance(arguments), "WelcomeCompanyInfoFragment").commit()

    }


    companion object {

        const val EXTRA_IS_ACTIVATED_FROM_MORE = "isActivatedFromMore"

    }

}

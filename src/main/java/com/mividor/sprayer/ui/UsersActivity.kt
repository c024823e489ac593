package com.mividor.sprayer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.ui.fragment.ServiceUsersFragment
import com.mividor.sprayer.ui.fragment.companyUsers.CompanyUsersFragment
import com.mividor.sprayer.ui.fragment.companyUsers.DistributorsFragment
import com.mividor.sprayer.ui.fragment.companyUsers.ManagersFragment

/**
 * Hosts one user list chosen by EXTRA_USER_TYPE; build the launching intent with the companion
 * factory methods so the extra always holds one of the TYPE_ constants.
 */
class UsersActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityFragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        var fragment: CompanyUsersFragment
        val userType = intent.getStringExtra(EXTRA_USER_TYPE)
        // A missing or unknown type falls back to the managers list rather than failing, so a
        // plain intent with no extra still shows a screen.
        when (userType) {
            TYPE_MANAGER -> {
                fragment = ManagersFragment()
            }
            TYPE_DISTRIBUTOR -> {
                fragment = DistributorsFragment()
            }
            TYPE_SERVICE -> {
                // The service list is assigned to a CompanyUsersFragment variable, so
                // ServiceUsersFragment must stay a subtype of it for this branch to compile.
                fragment = ServiceUsersFragment()
            }
            else -> {
                fragment = ManagersFragment()
            }
        }

        // Uses replace, so on recreation the restored fragment is swapped for a fresh instance of
        // the same type.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container,fragment).commit()
    }

    companion object {
        /**
         * These strings are matched by equality in onCreate; changing one needs no other edit
         * because both sides read the same constant.
         */
        val EXTRA_USER_TYPE = "com.mividor.sprayer.ui.users.type"
        val TYPE_MANAGER = "com.mividor.sprayer.ui.users.manager"
        val TYPE_DISTRIBUTOR = "com.mividor.sprayer.ui.users.distributor"
        val TYPE_SERVICE = "com.mividor.sprayer.ui.users.service"

        /**
         * Gets an intent to start Users Activity to manage company's managers
         * @param context Context that will start this Activity
         * @return Intent to start Users Activity to manage company's managers
         */
        fun getManagersInstance(context: Context): Intent {
            val intent = Intent(context, UsersActivity::class.java)
            intent.putExtra(EXTRA_USER_TYPE,TYPE_MANAGER)
            return intent
        }

        /**
         * Gets an intent to start Users Activity to manage company's distributors
         * @param context Context that will start this Activity
         * @return Intent to start Users Activity to manage company's distributors
         */
        fun getDistributorsInstance(context: Context): Intent {
            val intent = Intent(context, UsersActivity::class.java)
            intent.putExtra(EXTRA_USER_TYPE,TYPE_DISTRIBUTOR)
            return intent
        }

        /**
         * Gets an intent to start Users Activity to manage company's service users
         * @param context Context that will start this Activity
         * @return Intent to start Users Activity to manage company's Service users
         */
        fun getServiceUsersInstance(context: Context): Intent {
            val intent = Intent(context, UsersActivity::class.java)
            intent.putExtra(EXTRA_USER_TYPE,TYPE_SERVICE)
            return intent
        }

    }
}

package com.mividor.sprayer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.ui.fragment.companyUsers.EditUserFragment
import com.mividor.sprayer.webservice.Wrapper

/**
 * Hosts [EditUserFragment] for editing an existing user.
 */
class EditUserActivity : BaseFragmentActivity() {

    companion object {


        /**
         * Key for the extra holding the user to edit
         */
        val EXTRA_MANAGER: String = "com.mividor.sprayer.ui.EditManagerActivity.manager"


        /**
         * @param manager the existing user to edit
         */
        fun getInstance(context: Context, manager: Wrapper.ExistingUserResponse): Intent {

            val intent = Intent(context, EditUserActivity::class.java)
            // The response object goes in as a Parcelable or Serializable extra, so its type has
            // to be one of those for putExtra to accept it.
            intent.putExtra(EXTRA_MANAGER, manager)

            return intent
        }
    }

    private lateinit var binding: ActivityFragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //add the fragment
        // Only on first creation; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            val fragment = EditUserFragment()
            // Handing over the whole extras bundle lets the fragment read the user under
            // EXTRA_MANAGER without this activity unpacking it.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }


}

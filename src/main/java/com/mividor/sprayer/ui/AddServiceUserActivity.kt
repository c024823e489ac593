/*
 * Opens the add-service-user screen by placing AddServiceUserFragment into a generic
 * fragment-holder layout, whose toolbar acts as the action bar with an up arrow. Callers start it
 * with the intent from getInstance.
 */
package com.mividor.sprayer.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.ui.fragment.companyUsers.AddServiceUserFragment

class AddServiceUserActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Explicit intent carrying no extras.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, AddServiceUserActivity::class.java)
        }
    }

    private lateinit var binding: ActivityFragmentHolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only on first creation; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            val addServiceUserFragment = AddServiceUserFragment()
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.fragment_container, addServiceUserFragment)
            ft.commit()
        }
    }
}

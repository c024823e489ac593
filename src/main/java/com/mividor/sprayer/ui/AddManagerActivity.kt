package com.mividor.sprayer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.ui.fragment.companyUsers.AddManagerFragment

/**
 * Holds AddManagerFragment, the first step of adding a manager; it closes once the second step
 * has added the manager.
 */
class AddManagerActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Builds the Intent that starts this screen; it carries no extras.
         */
        fun getInstance(context: Context): Intent {
            return Intent(context, AddManagerActivity::class.java)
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
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, AddManagerFragment()).commit()
        }
    }

    /**
     * AddManagerFragment starts the second step from this activity, so its result arrives here.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AddManagerStepTwoActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }
}

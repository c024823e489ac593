package com.mividor.sprayer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.databinding.FragmentAddManagerStepTwoBinding
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.ValidationUtils
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.Wrapper.ExistingUserResponse

/**
 * Second step of adding a manager: the level and an optional email for the invite, then the
 * manager is added to the cached company. Ends with RESULT_OK once the server has added them.
 */
class AddManagerStepTwoActivity : BaseFragmentActivity() {

    companion object {
        /**
         * The request code AddManagerFragment starts this screen with.
         */
        const val REQUEST_CODE = 12

        private const val EXTRA_FIRST_NAME = "com.mividor.sprayer.ui.AddManagerStepTwoActivity.firstName"
        private const val EXTRA_LAST_NAME = "com.mividor.sprayer.ui.AddManagerStepTwoActivity.lastName"
        private const val EXTRA_COUNTRY_CODE = "com.mividor.sprayer.ui.AddManagerStepTwoActivity.countryCode"
        private const val EXTRA_MOBILE = "com.mividor.sprayer.ui.AddManagerStepTwoActivity.mobile"

        /**
         * @param countryCode calling code without "+", e.g. "1"
         * @param mobile digits only
         */
        fun getInstance(context: Context, firstName: String, lastName: String, countryCode: String, mobile: String): Intent {
            val intent = Intent(context, AddManagerStepTwoActivity::class.java)
            intent.putExtra(EXTRA_FIRST_NAME, firstName)
            intent.putExtra(EXTRA_LAST_NAME, lastName)
            intent.putExtra(EXTRA_COUNTRY_CODE, countryCode)
            intent.putExtra(EXTRA_MOBILE, mobile)
            return intent
        }
    }

    private lateinit var binding: ActivityFragmentHolderBinding
    private lateinit var stepTwoBinding: FragmentAddManagerStepTwoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.add_a_manager)

        stepTwoBinding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_add_manager_step_two, binding.fragmentContainer, true)
        stepTwoBinding.btnNext.setOnClickListener { onAddClicked() }
    }

    /**
     * Level 2 is sent when no level is checked, as the Wrapper does for an unknown level.
     */
    private fun getSelectedLevel(): Int {
        return when {
            stepTwoBinding.radioLevel1.isChecked -> ExistingUserResponse.ROLE_MANAGER_LEVEL_1
            stepTwoBinding.radioLevel3.isChecked -> ExistingUserResponse.ROLE_MANAGER_LEVEL_3
            else -> ExistingUserResponse.ROLE_MANAGER_LEVEL_2
        }
    }

    private fun onAddClicked() {
        val email = stepTwoBinding.tilEmail.editTextInput.text.toString().trim()
        // The email is optional; an empty one adds the manager without an email invite.
        if (email.isNotEmpty() && !ValidationUtils.isValidEmail(email)) {
            stepTwoBinding.tilEmail.setError(getString(R.string.error_valid_email))
            return
        }
        stepTwoBinding.tilEmail.setError(null)

        val companyId = UserPrefs.cachedCompany?.serverId ?: return
        binding.veil.visibility = View.VISIBLE
        Wrapper.get(this).addCompanyManager(
            companyId,
            intent.getStringExtra(EXTRA_FIRST_NAME) ?: "",
            intent.getStringExtra(EXTRA_LAST_NAME) ?: "",
            getSelectedLevel(),
            intent.getStringExtra(EXTRA_COUNTRY_CODE) ?: "",
            intent.getStringExtra(EXTRA_MOBILE) ?: "",
            email,
            object : Callback<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    binding.veil.visibility = View.GONE
                    setResult(Activity.RESULT_OK)
                    if (email.isNotEmpty()) {
                        AlertUtils.showInfoDialog(this@AddManagerStepTwoActivity, getString(R.string.success), getString(R.string.email_sent)) { _, _ ->
                            finish()
                        }
                    } else {
                        finish()
                    }
                }

                // The screen stays open after an error so the entry can be corrected and resent.
                override fun onError(error: String) {
                    binding.veil.visibility = View.GONE
                    AlertUtils.showErrorDialog(this@AddManagerStepTwoActivity, error)
                }
            })
    }
}

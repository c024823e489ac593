/*
 * Adds a manager by passing the entered name and phone to a second-step activity instead of
 * calling the server here. The same screen opens whether the person already exists or needs an
 * invite, and the invite source is ignored. The result comes back to the host activity, because
 * startActivityForResult is called on the activity rather than on the fragment.
 */
package com.mividor.sprayer.ui.fragment.companyUsers

import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.ui.AddManagerStepTwoActivity

class AddManagerFragment : AddCompanyUserFragment() {

    override val analyticsName: String = "Add Manager"

    override fun getTitleRes(): Int = R.string.add_a_manager

    /**
     * No role description resource is supplied for managers.
     */
    override fun getRoleDescriptionRes(): Int? {
        return null
    }

    override fun onUserCanBeAdded(firstName: String, lastName: String, countryCode: String, mobile: String) {
        showNextPage(firstName, lastName, countryCode, mobile)
    }

    override fun onUserCanBeInvited(firstName: String, lastName: String, countryCode: String, mobile: String, inviteSource: InviteSource) {
        showNextPage(firstName, lastName, countryCode, mobile)
    }

    private fun showNextPage(firstName: String, lastName: String, countryCode: String, mobile: String) {
        activity?.let { act ->
            act.startActivityForResult(
                AddManagerStepTwoActivity.getInstance(act, firstName, lastName, countryCode, mobile),
                AddManagerStepTwoActivity.REQUEST_CODE
            )
        }
    }
}

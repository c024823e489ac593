/*
 * Takes the outcome of the shared add-user form for a distributor and confirms it with a dialog
 * before registering the person with the cached company on the server. Both overridden base hooks
 * lead to a dialog whose accept action calls addDistributorToCompany. Only the email branch
 * collects an address, and that address decides whether a confirmation dialog appears before the
 * host activity closes. No request is sent when the cached company, its server id or the context
 * is missing.
 */
package com.mividor.sprayer.ui.fragment.companyUsers

import android.content.DialogInterface

import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

class AddDistributorFragment : AddCompanyUserFragment() {

    override val analyticsName: String = "Add Distributor"

    override fun getTitleRes(): Int = R.string.add_distributor

    override fun getRoleDescriptionRes(): Int? {
        return R.string.add_distributor_info
    }

    override fun onUserCanBeAdded(firstName: String, lastName: String, countryCode: String, mobile: String) {
        showUserAddedDialog(firstName, lastName, countryCode, mobile)
    }

    override fun onUserCanBeInvited(firstName: String, lastName: String, countryCode: String, mobile: String, inviteSource: InviteSource) {
        showNewUserDialog(firstName, lastName, countryCode, mobile, inviteSource)
    }

    /**
     * Shows an info dialog with the full name and formatted phone number. Its button handler
     * registers the distributor with no email, so a success closes the activity at once.
     */
    private fun showUserAddedDialog(firstName: String, lastName: String, countryCode: String, mobile: String) {
        context?.let { ctx ->
            AlertUtils.showInfoDialog(
                ctx, getString(R.string.user_successfully_added),
                getString(R.string.format_distributor_added_info, "$firstName $lastName", getPhoneNumber(countryCode, mobile)),
                R.string.ok
            ) { _, _ ->
                addDistributorToCompany(firstName, lastName, countryCode, mobile)
            }
        }
    }

    private fun showNewUserDialog(firstName: String, lastName: String, countryCode: String, mobile: String, inviteSource: InviteSource) {
        context?.let { ctx ->
            when (inviteSource) {
                // For an SMS invite the confirm dialog's listener passes no email. The default
                // empty string is used, so the email-sent notice is skipped on success.
                InviteSource.SMS -> {
                    AlertUtils.showConfirmDialog(
                        ctx, getString(R.string.send_an_invite),
                        getString(R.string.format_service_user_invite_info, "$firstName $lastName", getPhoneNumber(countryCode, mobile)),
                        getString(R.string.cancel), getString(R.string.invite)
                    ) { _, _ ->
                        addDistributorToCompany(firstName, lastName, countryCode, mobile)
                    }
                }
                InviteSource.EMAIL -> {
                    AlertUtils.showInputDialog(ctx, title = null,
                        message = getString(R.string.format_service_user_invite_info_short, "$firstName $lastName", getPhoneNumber(countryCode, mobile)),
                        positiveText = getString(R.string.invite),
                        negativeText = getString(R.string.cancel),
                        listener = object : AlertUtils.OnInputClickListener {
                            // The dialog is dismissed whichever button was pressed, but the
                            // request is sent only for the positive button. A null input is turned
                            // into an empty email, which on success finishes without the
                            // email-sent dialog.
                            override fun onClick(dialog: DialogInterface, positiveClicked: Int, input: String?) {
                                dialog.dismiss()
                                if (DialogInterface.BUTTON_POSITIVE == positiveClicked)
                                    addDistributorToCompany(firstName, lastName, countryCode, mobile, input ?: "")
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Each prerequisite is checked in turn by the nested lets. A null cached company, a null
     * serverId or a null context ends the call quietly, with no request and no error shown. The
     * Boolean passed to onSuccess is never inspected, so any successful response counts as done.
     */
    private fun addDistributorToCompany(firstName: String, lastName: String, countryCode: String, mobile: String, email: String = "") {
        UserPrefs.cachedCompany?.let { company ->
            company.serverId?.let { id ->
                context?.let { ctx ->
                    Wrapper.get(ctx).addCompanyDistributor(
                        id, firstName, lastName, countryCode, mobile, email,
                        object : Callback<Boolean> {
                            override fun onSuccess(data: Boolean) {
                                activity?.let { act ->
                                    if (email.isNotEmpty())
                                        AlertUtils.showInfoDialog(act, act.getString(R.string.success), act.getString(R.string.email_sent)) { _, _ ->
                                            act.finish()
                                        }
                                    else
                                        act.finish()
                                }
                            }

                            // Server failures are shown through the base error dialog, and the
                            // activity is not finished in this case.
                            override fun onError(error: String) {
                                showErrorDialog(error)
                            }
                        })
                }
            }
        }
    }

}

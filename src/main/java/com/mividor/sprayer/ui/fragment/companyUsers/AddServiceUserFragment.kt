/*
 * Takes the outcome of the shared add-user form for a service user, shows a matching dialog and,
 * on acceptance, registers the person with the cached company through addCompanyServiceUser. The
 * added and SMS paths always send an empty email, and only the email-invite path sends the typed
 * address. On success the host activity is finished, after an email-sent notice when an address
 * was sent. If the cached company, its server id or the context is missing, the request is skipped
 * without feedback.
 */
package com.mividor.sprayer.ui.fragment.companyUsers

import android.content.DialogInterface

import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

class AddServiceUserFragment : AddCompanyUserFragment() {

    override val analyticsName: String = "Add Service User"

    override fun getTitleRes(): Int = R.string.add_service_user

    override fun getRoleDescriptionRes(): Int? {
        return R.string.add_service_info
    }

    override fun onUserCanBeAdded(firstName: String, lastName: String, countryCode: String, mobile: String) {
        showUserAddedDialog(firstName, lastName, countryCode, mobile)
    }

    override fun onUserCanBeInvited(firstName: String, lastName: String, countryCode: String, mobile: String, inviteSource: InviteSource) {
        showNewUserDialog(firstName, lastName, countryCode, mobile, inviteSource)
    }

    /**
     * The info dialog's button is the only trigger for the request here, and it passes ""
     * explicitly, so success finishes the activity without the email-sent notice.
     */
    private fun showUserAddedDialog(firstName: String, lastName: String, countryCode: String, mobile: String) {
        context?.let { ctx ->
            AlertUtils.showInfoDialog(
                ctx, getString(R.string.user_successfully_added),
                getString(R.string.format_service_user_added_info, "$firstName $lastName", getPhoneNumber(countryCode, mobile)),
                R.string.ok
            ) { _, _ ->
                onAddServiceUserClicked(firstName, lastName, countryCode, mobile, "")
            }
        }
    }

    private fun showNewUserDialog(firstName: String, lastName: String, countryCode: String, mobile: String, inviteSource: InviteSource) {
        context?.let { ctx ->
            when (inviteSource) {
                // The SMS confirm listener also sends an empty email. The invite message is built
                // from the full name and the phone number produced by getPhoneNumber.
                InviteSource.SMS -> {
                    AlertUtils.showConfirmDialog(
                        ctx, getString(R.string.send_an_invite),
                        getString(R.string.format_service_user_invite_info, "$firstName $lastName", getPhoneNumber(countryCode, mobile)),
                        getString(R.string.cancel), getString(R.string.invite)
                    ) { _, _ ->
                        onAddServiceUserClicked(firstName, lastName, countryCode, mobile, "")
                    }
                }
                InviteSource.EMAIL -> {
                    AlertUtils.showInputDialog(ctx, title = null,
                        message = getString(R.string.format_service_user_invite_info_short, "$firstName $lastName", getPhoneNumber(countryCode, mobile)),
                        positiveText = getString(R.string.invite),
                        negativeText = getString(R.string.cancel),
                        listener = object : AlertUtils.OnInputClickListener {
                            // The dialog is dismissed first for any button, and only
                            // BUTTON_POSITIVE continues. For example, cancel sends nothing, and
                            // positive with a null input sends "".
                            override fun onClick(dialog: DialogInterface, positiveClicked: Int, input: String?) {
                                dialog.dismiss()
                                if (DialogInterface.BUTTON_POSITIVE == positiveClicked)
                                    onAddServiceUserClicked(firstName, lastName, countryCode, mobile, input ?: "")
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Runs the server call only when the cached company, its serverId and the context are all
     * non-null; otherwise it returns without a request or an error. The returned Boolean is not
     * checked, so reaching onSuccess is enough to close the screen.
     */
    private fun onAddServiceUserClicked(firstName: String, lastName: String, countryCode: String, mobile: String, email: String) {
        UserPrefs.cachedCompany?.let { company ->
            company.serverId?.let { id ->
                context?.let { ctx ->
                    Wrapper.get(ctx).addCompanyServiceUser(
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

                            // Errors go to the base error dialog and leave the screen open.
                            override fun onError(error: String) {
                                showErrorDialog(error)
                            }
                        })
                }
            }
        }
    }
}

/*
 * Shows one company user passed in the fragment arguments and lets the signed-in user change a
 * manager's level or remove the user. Service and distributor users get a read-only role, while
 * other users get level radios that send each change to the server at once. The server's reply
 * replaces the local user and redraws the views. When the edited user is the signed-in one, the
 * user is refreshed from the server, and the screen closes after a removal.
 */
package com.mividor.sprayer.ui.fragment.companyUsers

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentEditManagerBinding
import com.mividor.sprayer.ui.EditUserActivity
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.Wrapper.ExistingUserResponse
import com.terrakok.phonematter.PhoneFormat
import java.util.Locale

class EditUserFragment : BaseFragment() {

    override val analyticsName: String = "Edit User"

    private lateinit var binding: FragmentEditManagerBinding
    /**
     * Set from the arguments in setupData and replaced by the server's response after a level
     * change; setupViews and every request read it, so it must be set before them.
     */
    private lateinit var manager: Wrapper.ExistingUserResponse

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_edit_manager, container, false))!!
        return binding.root
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupData must run first because setupViews reads the lateinit manager.
        setupData()
        setupViews()
    }

    private fun setupData() {
        arguments?.let {
            // The arguments are expected to carry the user under EditUserActivity.EXTRA_MANAGER,
            // and the non-null assertion throws if it is absent.
            manager = it.getParcelable(EditUserActivity.EXTRA_MANAGER)!!
        }
    }

    private fun setupViews() {
        setBackButtonIcon(R.drawable.ic_arrow_back_white)
        binding.tvName.text = manager.firstName + " " + manager.lastName
        binding.tvPhoneNumber.text = getPhoneNumber()

        // Service and distributor users only show a role label (or a pending label) and a remove
        // button; every other level is treated as a manager and gets the level radios.
        when (manager.level) {
            ExistingUserResponse.ROLE_SERVICE -> {
                setTitle(R.string.edit_service_user)
                binding.tvRoleLabel.text = getString(R.string.role)
                binding.tvRole.text = if (manager.isPending) getString(R.string.pending_dots) else getString(R.string.service)
                binding.btnNext.text = getString(R.string.remove_this_user)

                binding.grpRadio.visibility = View.GONE
                binding.tvRole.visibility = View.VISIBLE
            }
            ExistingUserResponse.ROLE_DISTRIBUTOR -> {
                setTitle(R.string.edit_distributor)
                binding.tvRoleLabel.text = getString(R.string.role)
                binding.tvRole.text = if (manager.isPending) getString(R.string.pending_dots) else getString(R.string.distributor)
                binding.btnNext.text = getString(R.string.remove_this_distributor)

                binding.grpRadio.visibility = View.GONE
                binding.tvRole.visibility = View.VISIBLE
            }
            else -> {
                setTitle(R.string.edit_manager)
                // The listener is cleared before the radios are set from levelNumber, so showing the
                // current level does not itself send an update request.
                binding.grpRadio.setOnCheckedChangeListener(null)

                if (manager.levelNumber == ExistingUserResponse.ROLE_MANAGER_LEVEL_1) {
                    binding.radioLevel1.isChecked = true
                }
                if (manager.levelNumber == ExistingUserResponse.ROLE_MANAGER_LEVEL_2) {
                    binding.radioLevel2.isChecked = true
                }
                if (manager.levelNumber == ExistingUserResponse.ROLE_MANAGER_LEVEL_3) {
                    binding.radioLevel3.isChecked = true
                }
                // Each check change writes the matching level constant, as a string, into
                // manager.level and then sends the change straight away, since there is no
                // separate save step.
                binding.grpRadio.setOnCheckedChangeListener { _, id ->
                    if (id == R.id.radio_level_1) {
                        manager.level = ExistingUserResponse.ROLE_MANAGER_LEVEL_1.toString()
                    }
                    if (id == R.id.radio_level_2) {
                        manager.level = ExistingUserResponse.ROLE_MANAGER_LEVEL_2.toString()
                    }
                    if (id == R.id.radio_level_3) {
                        manager.level = ExistingUserResponse.ROLE_MANAGER_LEVEL_3.toString()
                    }

                    onChangeRoleClicked()
                }
            }
        }
        // setOnClickListener replaces any earlier handler, so re-running setupViews after an
        // update does not stack remove actions.
        binding.btnNext.setOnClickListener {
            onRemoveManagerClicked()
        }
    }

    private fun getPhoneNumber(): String {
        // The lowercased country of the add-user phone picker selects the formatting rules; for
        // example, country code 1 and number 5550100 are joined as +15550100 before formatting.
        val format = PhoneFormat(ResourcesUtils.cachedAddUserPhoneCountry?.alpha2Code?.lowercase(Locale.getDefault()), context)
        return format.format("+" + manager.countryPhoneCode + manager.phoneNumber)
    }

    private fun onChangeRoleClicked() {
        // With no cached company or no user id, nothing is sent, though the radio and
        // manager.level already show the new choice.
        val companyServerId = UserPrefs.cachedCompany?.serverId ?: return
        val userServerId = manager.userId ?: return
        context?.let { context ->
            Wrapper.get(context)
                .updateCompanyManager(
                    companyServerId, userServerId, manager.levelNumber,
                    object : Callback<ExistingUserResponse> {
                        override fun onSuccess(data: ExistingUserResponse) {
                            // setupViews redraws from the returned user and clears the listener
                            // first, so re-checking the radios from the server's level does not
                            // send another update.
                            manager = data
                            setupViews()

                            // User is editing himself and he don't have edit level 2 right anymore -> Refresh user to update access
                            refreshUserIfNeeded(manager.levelNumber == ExistingUserResponse.ROLE_MANAGER_LEVEL_2 ||
                                    manager.levelNumber == ExistingUserResponse.ROLE_MANAGER_LEVEL_3)
                        }

                        override fun onError(error: String) {
                            showErrorDialog(error)
                        }
                    }
                )
        }
    }

    private fun onRemoveManagerClicked() {
        // The title and body follow the same role split as setupViews: service, distributor, or
        // anything else as a manager.
        val title = when (manager.level) {
            ExistingUserResponse.ROLE_SERVICE -> getString(R.string.remove_service_user_title)
            ExistingUserResponse.ROLE_DISTRIBUTOR -> getString(R.string.remove_distributor_title)
            else -> getString(R.string.remove_manager_title)
        }
        val body = when (manager.level) {
            ExistingUserResponse.ROLE_SERVICE -> getString(R.string.remove_service_user_body)
            ExistingUserResponse.ROLE_DISTRIBUTOR -> getString(R.string.remove_distributor_body)
            else -> getString(R.string.remove_manager_body)
        }
        context?.let {
            AlertUtils.showConfirmDialog(it, title, body,
                getString(R.string.cancel), getString(R.string.remove)) { _, _ ->
                removeUser()
            }
        }
    }

    private fun removeUser() : Boolean {
        // Without a cached company, no delete request is sent.
        val companyServerId = UserPrefs.cachedCompany?.serverId ?: return true
        context?.let { context ->
            Wrapper.get(context)
                .deleteCompanyUser(manager.uid!!, companyServerId, object : Callback<Boolean> {
                    override fun onSuccess(data: Boolean) {
                        if (data) {
                            // Only a true result counts as removed, and passing true for both
                            // flags either refreshes the signed-in user and then closes the
                            // screen, or closes it at once when another user was removed.
                            refreshUserIfNeeded(true, true)
                        }
                    }

                    override fun onError(error: String) {
                        showErrorDialog(error)
                    }
                })
        }
        return false
    }

    /**
     * The signed-in user is refreshed only when they are the edited user and have lost edit
     * rights, and the screen then closes only from the refresh's onSuccess, whatever its boolean;
     * a failed refresh is only logged. In every other case the screen closes at once when
     * shouldExitScreen is set.
     */
    private fun refreshUserIfNeeded(userDoesNotHaveEditRightsAnymore : Boolean, shouldExitScreen: Boolean = false) {
        if (isUserEditingHimself() && userDoesNotHaveEditRightsAnymore) {
            val context = context
            if (context != null) {
                Wrapper.get(context).refreshUser(
                    object : Callback<Boolean> {
                        override fun onSuccess(isSuccess: Boolean) {
                            if (shouldExitScreen) {
                                activity?.finish()
                            }
                        }
                        override fun onError(error: String) {
                            Log.e("EditUserFragment", error)
                        }
                    }
                )
            }
        } else if (shouldExitScreen) {
            activity?.finish()
        }
    }

    private fun isUserEditingHimself() : Boolean {
        // Matches on phoneNumber alone, without the country code, and gives false when there is no
        // cached user or it has no phone number.
        return UserPrefs.cachedUser?.phoneNumber?.let {
            it == manager.phoneNumber
        } ?: false
    }
}

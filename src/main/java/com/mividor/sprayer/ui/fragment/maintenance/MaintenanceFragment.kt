/*
 * Shows the signed-in user's sprayer units that need maintenance in a list, or a guest prompt or
 * an empty-state screen instead. onCreateView inflates the binding, connects the RecyclerView to a
 * MaintenanceAdapter built over listMaintenanceSprayers, and marks guest mode. Every onResume asks
 * Wrapper for the data for non-guest users and covers the screen with a veil, which
 * loadMaintenancesCallback removes when the answer arrives. On success the results are sorted by
 * priority into the adapter; an empty answer switches to the scroll view with a different title.
 * Tapping a unit opens MaintenanceDetailActivity, with a shared-element transition when the tapped
 * view has a transition name.
 */
package com.mividor.sprayer.ui.fragment.maintenance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.databinding.FragmentMaintenenceBinding
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.MaintenanceDetailActivity
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.DrawableUtils
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

class MaintenanceFragment : BaseFragment() {

    /**
     * Set in onCreateView, so the listeners and callbacks that use it depend on the view having
     * been created first.
     */
    private lateinit var binding: FragmentMaintenenceBinding

    /**
     * Starts empty and is handed to the adapter when the view is created.
     */
    private val listMaintenanceSprayers = ArrayList<MaintenanceAdapter.MaintenanceAdapterItem>()
    override val analyticsName = "Maintenance"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_maintenence, container, false)
        setBackButtonIcon(android.R.color.transparent)

        binding.rvMaintenanceSprayers.layoutManager = LinearLayoutManager(context)

        binding.rvMaintenanceSprayers.adapter =
                MaintenanceAdapter(listMaintenanceSprayers, maintenanceSprayerAdapterCallback, onLastElementReachedCallback)

        // With no stored user, binding.isGuest is never set here and no underline is applied.
        UserPrefs.getLoggedInUser(inflater.context)?.let { user ->
            val isGuest = user.phoneNumber == "guest"
            binding.isGuest = isGuest
            if (isGuest) {
                // Only guests see the login button, so only they get the underline background.
                binding.guestUser.btnLogin.background =
                        DrawableUtils.underlineDrawable(3, binding.guestUser.btnLogin)
            }
        }

        initListeners()
        return binding.root
    }

    private fun initListeners() {
        binding.guestUser.btnCreateAccount.setOnClickListener {
            NavigationUtils.navigateToCreateAccountAsGuest(activity, null)
        }

        binding.guestUser.btnLogin.setOnClickListener {
            // The last connected sprayer is disconnected before the login screen opens. This does
            // nothing when no device was connected or the fragment has no context.
            disconnectConnectedSprayer()
            NavigationUtils.navigateToLoginAsGuest(activity)
        }

        binding.btnMividorPartsBook.setOnClickListener {
            openUrl(
                    binding.btnMividorPartsBook,
                    R.string.mividor_parts_book,
                    FlavorEnvironment.ENV.mividorPartsBookUrl
            )
        }
    }

    private fun disconnectConnectedSprayer() {
        context?.let {
            val manager = MividorManager.getInstance(it)
            val lastConnectedDevice = manager.lastConnectedDevice
            if (lastConnectedDevice != null) {
                manager.disconnect(lastConnectedDevice)
            }
        }
    }

    /**
     * The string resource id and the URL travel to the web view screen in a bundle under the
     * "title" and "urlToOpen" keys.
     */
    private fun openUrl(view: View, title: Int, url: String) {
        val bundle = Bundle()
        bundle.putInt("title", title)
        bundle.putString("urlToOpen", url)
        NavigationUtils.navigateToWebView(context, bundle)
    }

    /**
     * The veil is hidden before each reload, so the list refreshes every time the fragment returns
     * to the front, for example after the detail screen closes.
     */
    override fun onResume() {
        super.onResume()

        hideVeil()

        loadMaintenance()
    }

    /**
     * With no activity, no stored user, or a guest user, no request is made and the veil stays
     * hidden.
     */
    private fun loadMaintenance() {
        this.activity?.also { activity ->
            UserPrefs.getLoggedInUser(activity)?.also { user ->
                if (!user.isGuest) {
                    // The veil is shown only when a request is actually sent, and both callback
                    // branches hide it again.
                    showVeil()

                    Wrapper.get(activity).loadMaintenanceSprayers(loadMaintenancesCallback)
                }
            }
        }
    }

    private val maintenanceSprayerAdapterCallback = object : MaintenanceAdapter.MaintenanceAdapterCallback {
        override fun onMaintenanceItemClicked(item: MaintenanceAdapter.MaintenanceAdapterItem, sourceView: View?) {
            // Only SprayerUnitMaintenanceListItemResponse items open the detail screen; any other
            // item type is ignored.
            if (item is SprayerUnitMaintenanceListItemResponse) {
                val intent = Intent(activity, MaintenanceDetailActivity::class.java)
                intent.putExtra(EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT, item)
                // SINGLE_TOP reuses the detail activity if it is already on top instead of
                // stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                if (sourceView == null){
                    startActivity(intent)
                }else{
                    val activity = this@MaintenanceFragment.activity
                    // If the fragment has no activity, the tap starts nothing.
                    if (activity != null) {
                        val transitionName = ViewCompat.getTransitionName(sourceView)
                        // Without a transition name, options is null and the activity opens with
                        // the default animation.
                        val options = if (transitionName != null) ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sourceView, transitionName) else null
                        ActivityCompat.startActivity(sourceView.context, intent, options?.toBundle())
                    }
                }
            }

        }
    }

    // region Callbacks

    private val onLastElementReachedCallback = object : MaintenanceAdapter.MaintenanceAdapterCallback {
        override fun onMaintenanceItemClicked(item: MaintenanceAdapter.MaintenanceAdapterItem, sourceView: View?) {
        }
    }

    private val loadMaintenancesCallback = object : Callback<List<SprayerUnitMaintenanceListItemResponse>> {
        override fun onSuccess(data: List<SprayerUnitMaintenanceListItemResponse>?) {
            // The response can arrive after the fragment is detached, and getString and the dialog
            // need an attached fragment.
            if (!isAdded) return

            hideVeil()

            // A null list and an empty list both lead to the empty state.
            if (data != null && data.isNotEmpty()) {
                // The rows are sorted in ascending order of priority, so priorities 3, 1, 2 are
                // shown as 1, 2, 3.
                binding.rvMaintenanceSprayers.visibility = View.VISIBLE
                binding.scrollView.visibility = View.GONE
                (binding.rvMaintenanceSprayers.adapter as MaintenanceAdapter).replaceItems(data.sortedBy { it.priority })
            } else {
                binding.rvMaintenanceSprayers.visibility = View.GONE
                binding.scrollView.visibility = View.VISIBLE
                // The empty state hides the parts book button and replaces the title with the
                // add_sprayer_to_company text.
                binding.btnMividorPartsBook.visibility = View.GONE
                binding.tvMaintenanceTitle.text = getString(R.string.add_sprayer_to_company)
            }
        }

        // On error the dialog is shown and the veil is removed. The list keeps whatever it showed
        // before.
        override fun onError(error: String) {
            if (!isAdded) return

            showErrorDialog(error)

            hideVeil()
        }
    }

    // endregion

    override fun hasBackButton(): Boolean = false

    override val isMaintenanceTabVisible: Boolean get() = true

    companion object {

        val EXTRA_TARGET_MAINTENANCE_SPRAYER = "sprayer"
        val EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT = "sprayerUnit"
    }
}

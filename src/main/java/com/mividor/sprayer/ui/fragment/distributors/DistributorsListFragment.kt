/*
 * Shows the user's distributors and routes a click either to a details screen or, when opened for
 * ordering supplies, straight to the distributor's app or website. The EXTRA_IS_FOR_ORDER
 * argument, read in onCreateView, sets isForOrder. That flag then drives the title, the adapter's
 * direct-link flag, the add menu item, the empty-list text and click handling. Each onResume
 * reloads from the server. When offline, it shows an error and falls back to
 * DistributorsListFromDbTask, which reads the cached user's saved list. Both load callbacks hide
 * the shared veil and pass results to populateDistributorsList.
 */
package com.mividor.sprayer.ui.fragment.distributors

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentDistributorsListBinding
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.ui.DistributorsAddAppsActivity
import com.mividor.sprayer.ui.DistributorsDetailsActivity
import com.mividor.sprayer.ui.adapters.distributors.DistributorsAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.MividorFirebaseUtils
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

class DistributorsListFragment : BaseFragment() {

    /**
     * Stays false when there are no arguments or no extra, which selects the mode with details
     * screens and a visible add item.
     */
    private var isForOrder: Boolean = false

    private lateinit var binding: FragmentDistributorsListBinding

    override val analyticsName: String
        get() = "Distributor Connection"

    private val distributorsAdapter = DistributorsAdapter()

    private val distributorsClickCallback: DistributorsAdapter.DistributorsItemListener =
        object : DistributorsAdapter.DistributorsItemListener {
            override fun onDistributorClicked(distributor: Distributor) {

                // The click is dropped if the fragment is no longer attached to an activity.
                val context = activity ?: return

                if (isForOrder) {
                    // In ordering mode an app-type distributor goes to its app or store page, and
                    // any other goes to its URL; for example, isApp false with an empty URL does
                    // nothing.
                    if (distributor.isApp) {
                        navigateToApp(distributor, context)
                    } else {
                        navigateToWeb(distributor)
                    }

                } else {
                    // Outside ordering mode, every click opens the details screen for that
                    // distributor.
                    val intent = DistributorsDetailsActivity.getInstance(context, distributor)

                    startActivity(intent)
                }
            }
        }

    /**
     * Callback for loading distributors list data from the local database.
     */
    private val distributorsListDbCallback = object : Callback<List<Distributor>> {
        override fun onSuccess(data: List<Distributor>) {
            hideVeil()
            populateDistributorsList(data)
        }

        // A failed offline load stays silent; the no-connection dialog was already shown before
        // the database read began.
        override fun onError(error: String) {
            hideVeil()
        }
    }

    /**
     * Callback for loading distributors list data from remote server.
     */
    private val distributorsListCallback = object : Callback<List<Distributor>> {
        override fun onSuccess(data: List<Distributor>) {
            hideVeil()
            populateDistributorsList(data)
        }

        override fun onError(error: String) {
            hideVeil()
            showErrorDialog(error)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_distributors_list, container, false)

        val args = arguments

        //Check if the list is opened for ordering supplies
        if (args != null) {
            // Read before initListeners runs, because that method passes isForOrder to the adapter
            // as its direct-link flag.
            isForOrder = args.getBoolean(EXTRA_IS_FOR_ORDER, false)
        }

        if (isForOrder) {
            setTitle(R.string.order_supplies)
        } else {
            setTitle(R.string.distributors)
        }

        initListeners()
        initViews()

        return binding.root
    }

    private fun initListeners() {
        distributorsAdapter.setListener(distributorsClickCallback)
        distributorsAdapter.setIsDirectLink(isForOrder)
    }

    private fun initViews() {
        binding?.rvDistributorsList?.layoutManager = LinearLayoutManager(context)
        binding?.rvDistributorsList?.adapter = distributorsAdapter
    }

    override fun onResume() {
        super.onResume()

        // Loading here rather than in onCreateView refreshes the list each time the fragment
        // returns to the foreground, such as after the add or details screens close.
        loadDistributorsList()
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_menu_distributors, menu)

        val menuItemAdd = menu.findItem(R.id.menu_add)
        // The add item is hidden while ordering supplies; if the menu has no such item, nothing
        // changes.
        menuItemAdd?.isVisible = !isForOrder
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            return true
        }

        if (id == R.id.menu_add_app) {
            //Add new application.
            val activity = activity ?: return true
            startActivity(Intent(activity, DistributorsAddAppsActivity::class.java))
            return true

        } else if (id == R.id.menu_add_website) {
            //Add new web site.
            val activity = activity ?: return true
            // Passing null as the distributor opens the details screen with no existing entry.
            startActivity(DistributorsDetailsActivity.getInstance(activity, null))
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes values in distributors adapter.
     *
     * @param distributors List of distributors to be displayed
     */
    private fun populateDistributorsList(distributors: List<Distributor>?) {
        // A null or empty result clears rows from any earlier load and shows a message that
        // matches the mode, so a reload that returns nothing leaves no stale entries.
        if (distributors.isNullOrEmpty()) {
            distributorsAdapter.clearDistributors()
            binding?.tvNoDistributors?.visibility = View.VISIBLE

            if (isForOrder) {
                binding?.tvNoDistributors?.text = getString(R.string.no_distributors_supplies)
            } else {
                binding?.tvNoDistributors?.text = getString(R.string.no_distributors)
            }
        } else {
            binding?.tvNoDistributors?.visibility = View.GONE
            distributorsAdapter.updateDistributors(distributors)
        }
    }

    /**
     * Loads distributors list data from a server.
     * If no network is available then the saved distributors list is loaded.
     */
    private fun loadDistributorsList() {
        val context = this.context
        if (context != null) {
            showVeil()
            if (Wrapper.isNetworkAvailable(context)) {
                Wrapper.get(context).getDistributors(distributorsListCallback)
            } else {
                // Unlike the server path, the veil stays up here until distributorsListDbCallback
                // hides it after the database read.
                val message = context.getString(R.string.no_internet_connection_long)
                showErrorDialog(message)
                val cachedUser = UserPrefs.cachedUser
                // A null cached user still starts the task, which then reports an empty list, and
                // that leads to the no-distributors message.
                loadDistributorsListFromDB(distributorsListDbCallback, cachedUser)
            }
        }
    }

    /**
     * Loads saved distributors list for the specified user.
     *
     * @param callback Callback interface listens for distributors data results
     * @param user User for which the distributors will be loaded
     */
    private fun loadDistributorsListFromDB(callback: Callback<List<Distributor>>, user: User?) {
        // Only builds the task with this fragment and the callback; the saved list reaches the
        // callback from the task's onPostExecute.
        DistributorsListFromDbTask(user, this, callback)
    }

    /**
     * Shows active loading state.
     */
    override fun showVeil() {
        val veil = activity?.findViewById<View>(R.id.veil)
        veil?.visibility = View.VISIBLE
    }

    /**
     * Hides active loading state.
     */
    override fun hideVeil() {
        val veil = activity?.findViewById<View>(R.id.veil)
        veil?.visibility = View.GONE
    }

    private fun navigateToApp(distributor: Distributor, context: Context) {

        val android_identifier = distributor.androidIdentifier

        //For Android app. First we check if the app in installed on the device,
        //if it's installed, then we are redirecting user to that app,
        //otherwise it is opened in the Play Store.
        if (android_identifier != null) {
            val app_intent =
                context.packageManager.getLaunchIntentForPackage(android_identifier)
            // For one specific package identifier, an analytics event is also sent before the
            // launch or store redirect.
            if (android_identifier == "com.sherwin.probuyplus") {
                MividorFirebaseUtils.sendEvent(MividorApplication.analytics, "sw_links")
            }
            // A launch intent exists only when the package is installed; otherwise the store page
            // is opened, and the distributor URL is passed along as well.
            if (app_intent != null) {
                this.startActivity(app_intent)
            } else {
                NavigationUtils.openInPlayStore(
                    binding.rvDistributorsList,
                    R.string.details,
                    android_identifier,
                    distributor.url
                )
            }

        } else {
            //For web link only

            val url = distributor.url
            // A distributor without an app identifier falls back to its web link, if it has one.
            if (!url.isNullOrEmpty()) {
                navigateToWeb(distributor)
            }
        }
    }

    private fun navigateToWeb(distributor: Distributor) {
        val url = distributor.url
        // A null or empty URL leaves the click with no effect.
        if (url != null && url.length > 0) {
            NavigationUtils.navigateToWeb(binding.rvDistributorsList, R.string.details, url)
        }
    }

    companion object {
        const val EXTRA_IS_FOR_ORDER = "extra_is_for_order"
        const val TAG = "DistributorsList"
    }
}

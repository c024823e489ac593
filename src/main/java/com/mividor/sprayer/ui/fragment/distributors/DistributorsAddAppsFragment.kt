/*
 * Fetches a list of built-in distributors from the server and lets the user send the adapter's
 * distributors back to the server. onCreateView inflates the layout, attaches the adapter and
 * starts the load. The list callback fills the adapter. The check menu item sends
 * distributorsAdapter.getdistributors() through Wrapper and closes the host activity on success.
 * Before each network call the activity-level veil is shown. Every callback branch hides it, and
 * so does the offline path, which shows an error dialog instead.
 */
package com.mividor.sprayer.ui.fragment.distributors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentDistributorsAddAppsBinding
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.ui.adapters.distributors.DistributorsAddAppsAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper

class DistributorsAddAppsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentDistributorsAddAppsBinding

    override val analyticsName: String
        get() = "Distributor Connection"

    /**
     * Created with the fragment rather than with its view, so the same adapter instance is
     * reattached if the view is rebuilt.
     */
    private val distributorsAdapter = DistributorsAddAppsAdapter()

    private val distributorsClickCallback: DistributorsAddAppsAdapter.DistributorsCallback =
        object : DistributorsAddAppsAdapter.DistributorsCallback {
            override fun onDistributorClicked(distributor: Distributor) {
                // Item clicks are not handled on this screen
            }
        }

    /**
     * Callback for loading distributors list data from remote server.
     */
    private val distributorsListCallback = object : Callback<List<Distributor>> {
        // Hides the veil before filling the list, so the overlay does not stay up once data
        // arrives.
        override fun onSuccess(data: List<Distributor>) {
            hideVeil()
            populateDistributorsList(data)
        }

        override fun onError(error: String) {
            hideVeil()
            showErrorDialog(error)
        }
    }

    private val distributorsAssignCallback = object : Callback<String> {
        // The response string is ignored; success alone closes the host activity and ends this
        // screen.
        override fun onSuccess(data: String) {
            hideVeil()
            activity?.finish()
        }

        override fun onError(error: String) {
            hideVeil()
            showErrorDialog(error)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_distributors_add_apps, container, false)

        setTitle(R.string.add_application)

        initListeners()
        initViews()
        // Runs once per view creation, after initViews has attached the adapter, so results land
        // in a list that is already set up.
        loadDistributorsList()

        return binding.root
    }

    private fun initListeners() {
        distributorsAdapter?.setDistributorsCallback(distributorsClickCallback)
    }

    private fun initViews() {
        binding?.rvDistributorsList?.layoutManager = LinearLayoutManager(context)
        binding?.rvDistributorsList?.adapter = distributorsAdapter
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_menu_distributors_add_apps, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home item is consumed here without further work.
        if (id == android.R.id.home) {
            return true
        }

        if (id == R.id.menu_check) {
            // With no context, the tap is consumed and nothing is sent.
            val context = context ?: return true
            showVeil()
            // When offline, the veil is shown and then hidden at once and a dialog explains why,
            // so the overlay is not left on screen.
            if (Wrapper.isNetworkAvailable(context)) {
                Wrapper.get(context).assignDistributors(distributorsAdapter.getdistributors(), distributorsAssignCallback)
            } else {
                hideVeil()
                val message = context.getString(R.string.no_internet_connection_long)
                showErrorDialog(message)
            }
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
        // A null or empty response leaves the adapter's current rows untouched, and no empty-list
        // message is shown.
        if (!distributors.isNullOrEmpty()) {
            distributorsAdapter.updateDistributors(distributors)
        }
    }

    /**
     * Loads built-in distributors list data from a server.
     */
    private fun loadDistributorsList() {
        val context = this.context
        if (context != null) {
            showVeil()
            if (Wrapper.isNetworkAvailable(context)) {
                Wrapper.get(context).getBuiltinDistributors(distributorsListCallback)
            } else {
                hideVeil()
                val message = context.getString(R.string.no_internet_connection_long)
                showErrorDialog(message)
            }
        }
    }

    /**
     * Shows active loading state.
     */
    override fun showVeil() {
        // The veil lives in the host activity's layout, not in this fragment's binding; with no
        // activity or no such view this does nothing.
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

    companion object {
        const val TAG = "DistributorsList"
    }
}

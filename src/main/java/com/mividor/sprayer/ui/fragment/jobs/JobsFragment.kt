/*
 * Shows the jobs screen. It holds a pager of job pages, a login and create-account panel for
 * guests, and a floating button that opens the add/edit job activity for a new, empty JobItem.
 * Each time the fragment resumes, a one-time internet check runs, and its result goes to
 * checkIsConnectedToInternet. That method records the result and subscribes to connectivity
 * changes, which keep isConnectedToTheInternet up to date until onPause disposes the subscription.
 * The button reads that flag to choose between opening the editor and showing an error dialog.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentJobsBinding
import com.mividor.sprayer.maps.BaseLocationActivity
import com.mividor.sprayer.ui.AddEditJobActivity
import com.mividor.sprayer.ui.adapters.JobsViewPagerAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.DrawableUtils
import com.mividor.sprayer.util.LocationManager
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.NetworkUtils
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.model.JobItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class JobsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; initListeners reads it, so listeners can only be set up after
     * inflation.
     */
    private lateinit var binding: FragmentJobsBinding

    override val analyticsName: String = "Jobs"

    /**
     * Holds the connectivity-change subscription made in checkIsConnectedToInternet; onPause
     * disposes it.
     */
    private var networkDisposable: Disposable? = null
    /**
     * Starts true, so the add button opens the editor before any connectivity result has arrived.
     */
    private var isConnectedToTheInternet: Boolean = true

    override fun hasBackButton(): Boolean = false

    override val isMaintenanceTabVisible: Boolean get() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_jobs, container, false)
        setBackButtonIcon(android.R.color.transparent)
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        binding.viewPagerJobs.offscreenPageLimit = 3
        // The fragment must be attached here; the non-null assertion on fragmentManager throws
        // otherwise.
        binding.viewPagerJobs.adapter = JobsViewPagerAdapter(
                binding.viewPagerJobs.context,
                fragmentManager!!)

        val loggedInUser = UserPrefs.getLoggedInUser(inflater.context)
        // If no user is logged in, isGuest stays false and binding.isGuest is left unset.
        var isGuest: Boolean = false
        loggedInUser?.let {
            // A guest is recognised only by the phone number being exactly "guest".
            isGuest = loggedInUser.phoneNumber == "guest"
            binding.isGuest = isGuest
            if (isGuest) {
                binding.guestUser.btnLogin!!.background = DrawableUtils.underlineDrawable(3, binding.guestUser.btnLogin)
            }
        }

        // Must run after the binding is assigned above.
        initListeners()

        // Only managers keep the add-job button.
        if (!UserPrefs.isManager()) {
            binding.fab.hide()
        }

        val ctx = binding.root.context
        // Guests, managers and users with the Distributor role keep the job pager. Every other
        // user gets the scroll view with the roles message, and the pager is hidden.
        if(UserPrefs.isGuest(ctx) || UserPrefs.isManager()
                || UserPrefs.containsRole("Distributor")){
        } else {
            // Applies pending binding values now, before the direct view changes that follow.
            binding.executePendingBindings()
            binding.scrollView.visibility = View.VISIBLE
            binding.viewPagerJobs.visibility = View.GONE
            binding.tvJobTitle.text = getString(R.string.use_jobs_feature_roles)
        }
        // Open on the second page
        binding.viewPagerJobs.setCurrentItem(1, false)

        return binding.root
    }


    /**
     * Wires the guest panel buttons to the create-account and login navigation, and the add button
     * to the editor launch.
     */
    private fun initListeners() {
        binding.guestUser.btnCreateAccount.setOnClickListener {
            NavigationUtils.navigateToCreateAccountAsGuest(activity as Context, null)
        }

        binding.guestUser.btnLogin.setOnClickListener {
            NavigationUtils.navigateToLoginAsGuest(activity as Context)
        }

        binding.fab.setOnClickListener {
            // This location request does not block the launch below. It only updates
            // ResourcesUtils.lastknownLocation if a location arrives, and errors are ignored.
            LocationManager.getLastKnownLocation(activity as? BaseLocationActivity, object : Callback<Location> {
                override fun onSuccess(data: Location?) {
                    data?.let {
                        ResourcesUtils.lastknownLocation = it
                    }
                }

                override fun onError(error: String) {
                }
            })
            // Offline: the long no-internet message is shown. If the context is null, nothing
            // happens.
            when (isConnectedToTheInternet) {
                true -> navigateToAddEdit(JobItem(), null)
                else -> context?.let {
                    val msg = it.getString(R.string.no_internet_connection_long)
                    AlertUtils.showErrorDialog(it, msg)
                }
            }
        }
    }

    /**
     * A null sourceView starts the editor from the fragment. Otherwise it starts from the host
     * activity with a shared-element transition, so the result arrives at the activity's
     * onActivityResult.
     */
    private fun navigateToAddEdit(jobItem: JobItem, sourceView: View?) {
        if (sourceView == null) {
            val intent = Intent(activity as Context, AddEditJobActivity::class.java)
            intent.putExtra("job", jobItem as Parcelable)
            // The request code is shared by both launch paths, so a result handler sees the same
            // code either way.
            startActivityForResult(intent, AddEditJobFragment.REQUEST_CODE_FROM_JOBS_LIST)
        } else {
            val intent = Intent(activity as Context, AddEditJobActivity::class.java)
            intent.putExtra("job", jobItem as Parcelable)
            activity?.let {
                // sourceView must have a transition name, or the non-null assertion throws.
                val opts = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        it,
                        sourceView,
                        ViewCompat.getTransitionName(sourceView)!!)
                // start the new activity
                ActivityCompat.startActivityForResult(
                        it,
                        intent,
                        AddEditJobFragment.REQUEST_CODE_FROM_JOBS_LIST,
                        opts.toBundle())
            }
        }

    }

    /**
     * The check runs on the io scheduler and delivers its result on the main thread.
     */
    override fun onResume() {
        super.onResume()
        ReactiveNetwork.checkInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isConnected: Boolean ->
                    checkIsConnectedToInternet(isConnected)
                }
    }

    override fun onPause() {
        super.onPause()
        // Stops connectivity updates while the fragment is paused.
        NetworkUtils.safelyDispose(networkDisposable)
    }

    private fun checkIsConnectedToInternet(connectedToInternet: Boolean) {
        // If the fragment is detached, it returns without updating the flag or subscribing.
        val context = activity?.applicationContext ?: return
        isConnectedToTheInternet = connectedToInternet

        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { connectivity -> this.onNetworkConnectionChange(connectivity) }
    }

    private fun onNetworkConnectionChange(connectivity: Connectivity?) {
        // Null connectivity or any state other than CONNECTED, such as CONNECTING, counts as
        // offline.
        val isConnected = connectivity?.state() == NetworkInfo.State.CONNECTED
        if (isConnected) {
            if (!isConnectedToTheInternet) {
                isConnectedToTheInternet = true
            }
        } else {
            isConnectedToTheInternet = false
        }
    }
}

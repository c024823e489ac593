/*
 * Provides the shared list screen for company users. Subclasses supply the title, empty-state
 * texts, whether user levels are shown and how data is loaded, and then pass the result to
 * showData. The binding is created in onCreateView and the views and listeners are set up in
 * onViewCreated, so later steps can assume the recycler's adapter is a UsersAdapter. onResume runs
 * every time the screen comes back, so the list is shown as loading and reloaded after screens
 * such as the add or edit screen close.
 */
package com.mividor.sprayer.ui.fragment.companyUsers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentCompanyUsersBinding
import com.mividor.sprayer.ui.AddDistributorActivity
import com.mividor.sprayer.ui.EditUserActivity
import com.mividor.sprayer.ui.adapters.managers.UsersAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

abstract class CompanyUsersFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: FragmentCompanyUsersBinding

    override fun hasBackButton(): Boolean {
        return true
    }

    @StringRes
    abstract fun getEmptyTitle(): Int
    @StringRes
    abstract fun getEmptyText(): Int
    @StringRes
    abstract fun getTitleRes(): Int
    abstract fun getShouldShowUserLevels(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_company_users, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // showProgress runs before the role check, so a user without the role sees the spinner
        // until the activity finishes.
        showProgress()
        // Only Level0 and Level1 users may manage company users
        if (UserPrefs.containsRole("Level0") || UserPrefs.containsRole("Level1"))
            loadData()
        else activity?.finish()
    }

    abstract fun loadData()

    /**
     * Entries may be null. An empty list shows the empty-state group and hides the list, while for
     * example 3 users show the list and hide the empty group. In both cases the progress bar is
     * hidden.
     */
    protected fun showData(data: List<Wrapper.ExistingUserResponse?>) {
        (binding.recView.getAdapter() as UsersAdapter).setData(data)
        binding.grpEmptyView.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        binding.recView.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        binding.progressBar.visibility = View.GONE
    }

    protected fun showProgress() {
        binding.recView.visibility = View.GONE
        binding.grpEmptyView.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Opens the distributor screen by default; it is open, so subclasses can start a different
     * screen instead.
     */
    protected open fun onAddClicked(activity: FragmentActivity) {
        startActivity(AddDistributorActivity.getInstance(activity))
    }

    private fun initViews() {
        setBackButtonIcon(R.drawable.ic_arrow_back_white)
        setTitle(getTitleRes())
        binding.tvTitle.text = getString(getEmptyTitle())
        binding.tvDetails.text = getString(getEmptyText())
        binding.recView.setLayoutManager(LinearLayoutManager(context))
        // The adapter receives the inverse of getShouldShowUserLevels, so a subclass that returns
        // true passes false.
        binding.recView.setAdapter(UsersAdapter(!getShouldShowUserLevels()))
    }

    private fun initListeners() {
        // requireActivity cannot throw here, because the surrounding let has already checked that
        // the activity is non-null.
        binding.btnAdd.setOnClickListener { v: View? -> activity?.let { onAddClicked(requireActivity()) } }
        (binding.recView.getAdapter() as UsersAdapter).setListener(object : UsersAdapter.UserItemListener {
            override fun onItemClicked(data: Wrapper.ExistingUserResponse) {
                onListItemClicked(data)
            }
        })
    }

    private fun onListItemClicked(data: Wrapper.ExistingUserResponse) {
        // Opens the edit screen for the tapped user, and is skipped when the fragment has no
        // context.
        context?.let { startActivity(EditUserActivity.getInstance(it, data)) }
    }
}

/*
 * Hosts a bottom navigation bar and puts the fragment for the selected tab into
 * bottom_fragment_holder, choosing it by the tab's title text. onCreateView picks the starting tab
 * from saved state, then the remembered title, else Sprayers, unless launch arguments send the
 * user straight to More. Flags read from those arguments are used once by getMoreFragment and
 * passed on to the More screen. The active title is remembered in a field and written to instance
 * state, and after activity creation a background task may restart the process.
 */
package com.mividor.sprayer.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentMainBinding
import com.mividor.sprayer.db.model.LocalSettings
import com.mividor.sprayer.ui.fragment.jobs.JobsFragment
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceFragment
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.UserPrefs
import com.jakewharton.processphoenix.ProcessPhoenix
import kotlin.reflect.KClass

class MainFragment : BaseFragment() {

    lateinit var binding: FragmentMainBinding
    /**
     * These two flags are set by isCheckForPassedData and reset by getMoreFragment, so they only
     * affect the next More fragment that gets built.
     */
    private var isNavigateToMore = false
    private var isNavigateToMoreWithSprayer = false
    /**
     * Lives as long as this fragment instance, so it restores the tab when the view is rebuilt
     * without a saved Bundle.
     */
    private var lastActiveFragmentTitle: String? = null
    override val analyticsName = "Main Fragment (Tab Host)"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        removePaddingFromNavigationItem()
        // The tab is matched by its menu title, so titles must equal the string resources that
        // setActiveFragment compares against; returning true keeps the item shown as selected.
        binding.bottomNavigation.setOnNavigationItemSelectedListener {
            setActiveFragment(it.title.toString())
            true
        }

        // Order of precedence is saved state, then the in-memory title, then Sprayers; a saved
        // null title also falls back to Sprayers.
        var tabTitle = getString(R.string.sprayers)
        if (savedInstanceState != null) {
            savedInstanceState.getString(ACTIVE_FRAGMENT_TITLE)?.let {
                tabTitle = it
            }
        } else {
            lastActiveFragmentTitle?.let {
                tabTitle = it
            }
        }

        // Selecting tab_more goes through the listener set above, which builds the More fragment
        // using the flags just set, so the listener must be registered first.
        if (isCheckForPassedData()) {
            binding.bottomNavigation.selectedItemId = R.id.tab_more
        } else {
            setActiveFragment(tabTitle)
        }
        return binding.root
    }

    //Removes padding on labels of bottom navigation bar default layout
    fun removePaddingFromNavigationItem() {
        // Casts assume the bar's first child is the menu view and every child of it is an item
        // view; a missing largeLabel is simply skipped.
        val menuView = binding.bottomNavigation.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val item = menuView.getChildAt(i) as BottomNavigationItemView
            val largeLabel = item.findViewById<View>(R.id.largeLabel) as? TextView
            largeLabel?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Clearing the arguments in each branch stops the same arguments from redirecting to More
     * again later; navigateToMoreBack opens More without setting any flag.
     */
    private fun isCheckForPassedData(): Boolean {
        if (arguments == null) return false

        if (arguments?.getBoolean("navigateToMoreWithCompanyInfoTapped") == true) {
            isNavigateToMore = true
            isNavigateToMoreWithSprayer = true
            arguments?.clear()
            return true
        } else if (arguments?.getBoolean("navigateToMore") == true) {
            isNavigateToMore = true
            arguments?.clear()
            return true
        } else if (arguments?.getBoolean("navigateToMoreBack") == true) {
            arguments?.clear()
            return true
        }
        return false
    }

    private fun setActiveFragment(title: String) {
        // A title that matches no tab gives null, which becomes a BlankFragment, and in that case
        // the screen title is left unchanged.
        val fragment = when {
            title.equals(getString(R.string.sprayers)) -> {
                setTitle(R.string.bottom_tab_sprayers)
                getSprayersFragment()
            }
            title.equals(getString(R.string.jobs)) -> {
                setTitle(R.string.bottom_tab_jobs)
                getFragmentOfType(JobsFragment::class)
            }
            title.equals(getString(R.string.maintenance)) -> {
                setTitle(R.string.bottom_tab_maintenance)
                getFragmentOfType(MaintenanceFragment::class)
            }
            title.equals(getString(R.string.more)) -> {
                setTitle(R.string.bottom_tab_more)
                getMoreFragment()
            }
            else -> null
        } ?: BlankFragment()

        // If fragmentManager is null, nothing is replaced but the title is still recorded below.
        fragmentManager?.let {
            it.beginTransaction().replace(R.id.bottom_fragment_holder, fragment).commit()
        }
        lastActiveFragmentTitle = title
    }

    /**
     * Reflection needs a public no-argument constructor, otherwise newInstance throws.
     */
    private fun getFragmentOfType(fragmentClass: KClass<out BaseFragment>): BaseFragment =
        fragmentClass.java.newInstance()

    private fun getSprayersFragment() = SprayersFragment()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = context ?: return
        object : AutoAsyncTask(true) {
            private var localSettings: LocalSettings? = null
            /**
             * Settings are read only after getLoggedInUser has run on the background thread; the
             * restart in onPostExecute needs both those settings and the language-changed flag.
             */
            override fun doInBackground(vararg params: Void?): Void? {
                UserPrefs.getLoggedInUser(context)
                localSettings = UserPrefs.cachedLocalSettings
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (localSettings != null && MividorApplication.didChangeLanguageOnLogin) {
                    ProcessPhoenix.triggerRebirth(context)
                }
            }
        }
    }

    private fun getMoreFragment(): MoreFragment {
        // Example: with navigateToMoreWithCompanyInfoTapped passed in, the More fragment receives
        // that key set to true, and since the flags are reset, picking More again later gives a
        // plain MoreFragment.
        return if (isNavigateToMore) {
            val bundle = Bundle()
            if (isNavigateToMoreWithSprayer) {
                bundle.putBoolean("navigateToMoreWithCompanyInfoTapped", true)
            } else {
                bundle.putBoolean("navigateToMore", true)
            }
            isNavigateToMore = false
            isNavigateToMoreWithSprayer = false
            MoreFragment().apply {
                arguments = bundle
            }
        } else {
            MoreFragment()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The title may be null here; onCreateView then falls back to Sprayers.
        outState.putString(ACTIVE_FRAGMENT_TITLE, lastActiveFragmentTitle)
    }

    override fun hasBackButton() = false

    companion object {
        const val ACTIVE_FRAGMENT_TITLE = "activeFragmentTitle"
    }
}

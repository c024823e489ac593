/*
 * Supplies the open and completed maintenance request tabs to a ViewPager through
 * FragmentPagerAdapter. On construction it removes any MaintenanceBaseFragment left in the
 * fragment manager. It then adds one new fragment per tab, titled from string resources. getItem
 * maps any position onto one of the two pages, and getPageTitle yields null outside the valid
 * range.
 */
package com.mividor.sprayer.ui.adapters

import android.content.Context

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.mividor.sprayer.R
import com.mividor.sprayer.ui.fragment.maintenance.CompletedMaintenanceRequestsFragment
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceBaseFragment
import com.mividor.sprayer.ui.fragment.maintenance.OpenMaintenanceRequestsFragment

class MaintenanceRecordsViewPagerAdapter(context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    companion object {
        /**
         * These are the insertion indices in init, so they must count up from 0 without gaps.
         */
        val POSITION_OPEN = 0
        val POSITION_COMPLETED = 1
    }

    private val pages = mutableListOf<MaintenanceBaseFragment>()

    init {
        // Remove maintenance fragments already held by the fragment manager
        val fragments = fragmentManager.fragments
        if (fragments.isNotEmpty()) {
            fragmentManager.beginTransaction().run {
                fragments.forEach {
                    if (it is MaintenanceBaseFragment) {
                        // Only maintenance fragments are removed; other fragments in the same
                        // manager are left in place.
                        remove(it)
                    }
                }
                commit()
            }
        }

        // The open page is added first, because index 1 is only valid once index 0 exists.
        pages.add(POSITION_OPEN, OpenMaintenanceRequestsFragment.newInstance(context.getString(R.string.open)))
        pages.add(POSITION_COMPLETED, CompletedMaintenanceRequestsFragment.newInstance(context.getString(R.string.completed)))
    }

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): MaintenanceBaseFragment {
        return when {
            // With two pages, any position at or below 0 gives the open page and any position at
            // or above 1 gives the completed page, so the else branch is not reached.
            position <= 0 -> pages[0]
            position >= pages.size - 1 -> pages[pages.size - 1]
            else -> pages[position]
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if(position >= 0 && position < pages.size) {
            // A title is returned only for positions 0 and 1; all other positions return null.
            pages[position].getTitle()
        } else {
            null
        }
    }

}

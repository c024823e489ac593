/*
 * Provides the upcoming, in progress and complete job tabs to a ViewPager through
 * FragmentPagerAdapter. The constructor first removes any JobsBaseFragment the fragment manager
 * still holds. It then creates fresh fragments, titled from string resources, at the companion
 * positions. getItem clamps out-of-range positions to the first or last page, while getPageTitle
 * returns null for them.
 */
package com.mividor.sprayer.ui.adapters

import android.content.Context

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.mividor.sprayer.R
import com.mividor.sprayer.ui.fragment.jobs.CompleteJobsFragment
import com.mividor.sprayer.ui.fragment.jobs.InProgressJobsFragment
import com.mividor.sprayer.ui.fragment.jobs.JobsBaseFragment
import com.mividor.sprayer.ui.fragment.jobs.UpcomingJobsFragment

class JobsViewPagerAdapter (
	context: Context,
	fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

	companion object {
		/**
		 * These positions are the list indices used by the adds in init. They must stay 0, 1, 2 in
		 * that order, because add(index, …) throws if index is greater than the current size.
		 */
		val UPCOMING_SCREEN_POSITION = 0
		val IN_PROGRESS_SCREEN_POSITION = 1
		val COMPLETE_SCREEN_POSITION = 2
	}

	private val pages = mutableListOf<JobsBaseFragment>()

	init {
		// Remove job fragments already held by the fragment manager
		val fragments = fragmentManager.fragments
		if (fragments.isNotEmpty()) {
			fragmentManager.beginTransaction().run {
				fragments.forEach {
					if (it is JobsBaseFragment) {
						remove(it)
					}
				}
				// commit schedules the removals, so they are applied later rather than before this
				// constructor returns.
				commit()
			}
		}

		pages.add(UPCOMING_SCREEN_POSITION, UpcomingJobsFragment.newInstance(context.getString(R.string.upcoming)))
		pages.add(IN_PROGRESS_SCREEN_POSITION, InProgressJobsFragment.newInstance(context.getString(R.string.in_progress)))
		pages.add(COMPLETE_SCREEN_POSITION, CompleteJobsFragment.newInstance(context.getString(R.string.complete)))
	}

	override fun getCount(): Int = pages.size

	override fun getItem(position: Int): JobsBaseFragment {
		return when {
			// Clamping example: position -1 returns the upcoming page, and position 5 returns the
			// complete page.
			position <= 0 -> pages.get(0)
			position >= pages.size - 1 -> pages.get(pages.size - 1)
			else -> pages.get(position)
		}
	}

	override fun getPageTitle(position: Int): CharSequence? {
		return if(position >= 0 && position < pages.size) {
			pages[position].title
		} else {
			null
		}
	}

}

/*
 * Feeds the walkthrough pager five DemoFragment pages, each told its index through an argument
 * bundle.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DemoPageAdapter : FragmentPagerAdapter {

    /**
     * Creates page adapter
     */
    constructor(fragmentManager: FragmentManager) : super(fragmentManager)

    /**
     * Get fragment instance of specific page
     */
    override fun getItem(position: Int): Fragment {
        // A new fragment is built on every call. The position stored under DemoFragment.POSITION
        // selects its layout.
        val fragment = DemoFragment()
        val args = Bundle()
        args.putInt(DemoFragment.POSITION, position)
        fragment.arguments = args
        return fragment
    }

    /**
     * 5 pages
     */
    override fun getCount() = 5
}

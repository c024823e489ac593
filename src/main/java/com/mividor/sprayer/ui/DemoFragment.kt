/*
 * Inflates one walkthrough page layout, chosen by the integer position stored in the fragment's
 * arguments.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mividor.sprayer.R

class DemoFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws if no bundle was set, so the fragment must be created through a
        // path that supplies one, such as DemoPageAdapter.getItem.
        val args = requireArguments()
        // A missing key gives 0, which shows the first page.
        val position = args.getInt(POSITION)
        val view: View

        when (position) {
            0 -> {
                view = inflater.inflate(R.layout.demo_fragment_1, container, false)
            }
            1 -> {
                view = inflater.inflate(R.layout.demo_fragment_2, container, false)
            }
            2 -> {
                view = inflater.inflate(R.layout.demo_fragment_3, container, false)
            }
            3 -> {
                view = inflater.inflate(R.layout.demo_fragment_4, container, false)
            }
            else -> {
                view = inflater.inflate(R.layout.demo_fragment_5, container, false)

            }
        }

        return view
    }

    companion object {
        const val POSITION = "position"
    }
}

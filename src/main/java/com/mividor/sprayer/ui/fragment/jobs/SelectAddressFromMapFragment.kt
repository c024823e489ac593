/*
 * Defines a fragment with the analytics name "Select Address", no back button and no other
 * behaviour.
 */
package com.mividor.sprayer.ui.fragment.jobs

import com.mividor.sprayer.ui.fragment.BaseFragment

class SelectAddressFromMapFragment : BaseFragment() {

    override val analyticsName: String = "Select Address"

    override fun hasBackButton(): Boolean = false
}

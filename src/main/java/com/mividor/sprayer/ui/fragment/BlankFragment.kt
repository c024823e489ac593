/*
 * A placeholder fragment with no back button and the analytics name "Blank".
 */
package com.mividor.sprayer.ui.fragment

class BlankFragment : BaseFragment() {

    override val analyticsName: String = "Blank"

    override fun hasBackButton(): Boolean = false
}

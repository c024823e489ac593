/*
 * Holds a header row in the sprayers list; binding it sets no views or listeners.
 */
package com.mividor.sprayer.ui.adapters.sprayers

import androidx.databinding.ViewDataBinding

class HeaderHolder(
    binding: ViewDataBinding,
    listener: SprayersAdapter.SprayItemListener?
) : SprayerHolder<ViewDataBinding>(binding, listener) {

    override fun setupViews(data: SprayerData) {
    }
}

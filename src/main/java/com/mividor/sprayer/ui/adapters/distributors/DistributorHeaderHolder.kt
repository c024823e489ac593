/*
 * Binds a header row of the distributor list, choosing what to show from the view type stored on
 * the Distributor. Titled headers show the section title and separator and hide the empty-state
 * text, while the two no-items types do the reverse and show an empty-state message instead.
 */
package com.mividor.sprayer.ui.adapters.distributors

import android.view.View
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ListItemDistributorsHeaderBinding
import com.mividor.sprayer.db.model.Distributor

class DistributorHeaderHolder constructor(
    binding: ListItemDistributorsHeaderBinding,
    listener: DistributorsAdapter.DistributorsItemListener?
) : DistributorHolder<ListItemDistributorsHeaderBinding>(binding, listener) {
    /**
     * Each branch sets every visibility explicitly because a reused holder may have shown another
     * header type; a viewType matching none of the four constants leaves the views as the previous
     * binding left them, and isDirectLink is not read here.
     */
    override fun setupViews(data: Distributor, isDirectLink: Boolean) {
        when (data.viewType) {
            DistributorsAdapter.TYPE_HEADER_APP -> {
                binding.tvHeaderText.visibility = View.VISIBLE
                binding.tvHeaderText.text = context.getString(R.string.applications)
                binding.separatorHeader.visibility = View.VISIBLE
                binding.tvHeaderNoItem.visibility = View.GONE
            }
            DistributorsAdapter.TYPE_HEADER_WEB -> {
                binding.tvHeaderText.visibility = View.VISIBLE
                binding.tvHeaderText.text = context.getString(R.string.websites)
                binding.separatorHeader.visibility = View.VISIBLE
                binding.tvHeaderNoItem.visibility = View.GONE
            }
            DistributorsAdapter.TYPE_HEADER_APP_NO_ITEMS -> {
                binding.tvHeaderText.visibility = View.GONE
                binding.separatorHeader.visibility = View.GONE
                binding.tvHeaderNoItem.visibility = View.VISIBLE
                binding.tvHeaderNoItem.text = context.getString(R.string.no_apps)
            }
            DistributorsAdapter.TYPE_HEADER_WEB_NO_ITEMS -> {
                binding.tvHeaderText.visibility = View.GONE
                binding.separatorHeader.visibility = View.GONE
                binding.tvHeaderNoItem.visibility = View.VISIBLE
                binding.tvHeaderNoItem.text = context.getString(R.string.no_websites)
            }
        }
    }

}

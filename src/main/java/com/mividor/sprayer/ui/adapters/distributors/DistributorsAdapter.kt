/*
 * Drives the distributor list, keeping its own copy of the rows and choosing a holder per row from
 * the viewType each Distributor carries. Type 0 becomes an item row and types 1 to 4 become header
 * rows; each holder gets the listener held when it is created, and every bind passes the shared
 * isDirectLink flag. updateDistributors replaces the rows with the app distributors sorted by
 * name, or a single no-apps header, and redraws the whole list.
 */
package com.mividor.sprayer.ui.adapters.distributors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.databinding.ListItemDistributorsBinding
import com.mividor.sprayer.databinding.ListItemDistributorsHeaderBinding
import com.mividor.sprayer.db.model.Distributor

class DistributorsAdapter : RecyclerView.Adapter<DistributorHolder<*>>() {

    companion object {
        const val TYPE_DISTRIBUTOR = 0
        const val TYPE_HEADER_APP = 1
        const val TYPE_HEADER_WEB = 2
        const val TYPE_HEADER_APP_NO_ITEMS = 3
        const val TYPE_HEADER_WEB_NO_ITEMS = 4
    }

    private var listener: DistributorsItemListener? = null
    private val data: MutableList<Distributor> = ArrayList()
    private var isDirectLink = false

    /**
     * Any other view type throws IllegalStateException, so every Distributor placed in data must
     * carry one of the five constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistributorHolder<*> {
        return when (viewType) {
            TYPE_HEADER_APP, TYPE_HEADER_WEB, TYPE_HEADER_APP_NO_ITEMS, TYPE_HEADER_WEB_NO_ITEMS -> {
                val binding = ListItemDistributorsHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DistributorHeaderHolder(binding, listener)
            }
            TYPE_DISTRIBUTOR -> {
                val binding = ListItemDistributorsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DistributorItemHolder(binding, listener)
            }
            else -> throw IllegalStateException("viewType is unknown!")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].viewType
    }

    override fun onBindViewHolder(holder: DistributorHolder<*>, position: Int) {
        holder.setupViews(data[position], isDirectLink)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Out-of-range positions count as non-headers, e.g. with 3 rows position 3 returns false
     * instead of throwing.
     */
    fun getIsHeader(position: Int): Boolean {
        return data.size > position && data[position].viewType != TYPE_DISTRIBUTOR
    }

    fun updateDistributors(distributors: List<Distributor>) {
        // first filter for only the apps
        val selectedApps = distributors.filter { it.isApp }
        val sortedApps = selectedApps.sortedBy { it.name }

        data.clear()
        if (sortedApps.isNotEmpty()) {
            data.addAll(sortedApps)
        } else {
            // With no apps a single row built from TYPE_HEADER_APP_NO_ITEMS is added, so the list
            // shows an empty-state header rather than nothing.
            data.add(Distributor(TYPE_HEADER_APP_NO_ITEMS))
        }

        notifyDataSetChanged()
    }

    fun clearDistributors() {
        data.clear()
        notifyDataSetChanged()
    }



    /**
     * Returns the first row whose serverId equals the argument, or null; == comparison means a
     * null serverId matches rows whose id is null.
     */
    private fun getItemByServerId(serverId: String?): Distributor? {
        for (distributor in data) {
            if (distributor.serverId == serverId) {
                return distributor
            }
        }
        return null
    }

    fun setListener(listener: DistributorsItemListener) {
        this.listener = listener
    }

    fun setIsDirectLink(isDirectLink: Boolean) {
        this.isDirectLink = isDirectLink
    }

    interface DistributorsItemListener {
        fun onDistributorClicked(distributor: Distributor)
    }
}

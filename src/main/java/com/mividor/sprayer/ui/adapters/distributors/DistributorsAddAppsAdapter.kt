/*
 * Shows distributors as checkable rows where tapping a row flips the distributor's isAssigned flag
 * and its checkbox together, then reports the distributor to the registered callback. The list
 * passed to updateDistributors is kept by reference, so the toggles change those same Distributor
 * objects and getdistributors returns them with their current flags.
 */
package com.mividor.sprayer.ui.adapters.distributors

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.Distributor
import com.squareup.picasso.Picasso

class DistributorsAddAppsAdapter : RecyclerView.Adapter<DistributorsAddAppsAdapter.ViewHolder>() {

    private var distributors: List<Distributor> = ArrayList()
    private var callback: DistributorsCallback? = null

    override fun getItemCount() = distributors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_distributors_apps, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val distributor = distributors[position]
        val logoUrl = distributor.logoUrls?.firstOrNull()
        // Logo paths starting with /distributors get the API base prepended, e.g.
        // "/distributors/a.png" becomes apiUrl + "/distributors/a.png"; other non-blank values are
        // used as they are.
        val iconUrl: String? = if (!logoUrl.isNullOrBlank() && logoUrl.startsWith("/distributors")) {
            FlavorEnvironment.ENV.apiUrl + logoUrl
        } else {
            logoUrl
        }
        holder.distributorName.text = distributor.name
        holder.distributorCheckBox.isChecked = distributor.isAssigned

        // Blank or missing addresses load a null Uri, so Picasso shows only the placeholder.
        Picasso.get()
            .load(if (iconUrl.isNullOrBlank()) null else Uri.parse(iconUrl))
            .placeholder(R.drawable.ic_placehoder_distributors_logo)
            .into(holder.distributorIcon)

        // The current checkbox state, not isAssigned, decides the new value; both are set so the
        // row and the data agree before the callback runs.
        holder.distributorItem.setOnClickListener {
            if (holder.distributorCheckBox.isChecked) {
                distributor.isAssigned = false
                holder.distributorCheckBox.isChecked = false
            } else {
                distributor.isAssigned = true
                holder.distributorCheckBox.isChecked = true
            }
            if (callback != null) {
                callback!!.onDistributorClicked(distributor)
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    fun updateDistributors(distributorList: List<Distributor>) {
        distributors = distributorList
        notifyDataSetChanged()
    }

    fun setDistributorsCallback(callBack: DistributorsCallback) {
        callback = callBack
    }

    fun getdistributors(): List<Distributor> {
        return distributors
    }

    interface DistributorsCallback {
        fun onDistributorClicked(item: Distributor)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val distributorItem: View = itemView.findViewById(R.id.grp_distributors)
        val distributorName: TextView = itemView.findViewById(R.id.tv_distributors_text)
        val distributorIcon: ImageView = itemView.findViewById(R.id.iv_distributors_icon)
        val distributorCheckBox: CheckBox = itemView.findViewById(R.id.cb_distributors_check)
    }

}

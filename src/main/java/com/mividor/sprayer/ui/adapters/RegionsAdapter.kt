/*
 * Lists Region entries in a RecyclerView, one item_region row each, showing the region name. A tap
 * on a row passes that Region to the listener. onCreateViewHolder inflates the row, and ViewHolder
 * looks up its views once. onBindViewHolder fills those views per position.
 */
package com.mividor.sprayer.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mividor.sprayer.R
import com.mividor.sprayer.ui.listeners.OnRegionItemClickListener
import com.mividor.sprayer.webservice.model.Region

class RegionsAdapter(private val regions: List<Region>, private val listener: OnRegionItemClickListener): RecyclerView.Adapter<RegionsAdapter.ViewHolder>(){

	override fun getItemCount(): Int {
		return regions.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_region , parent, false)
		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val region = regions[position]

		holder.regionNameText.text = region.name

		// The listener is set again on each bind, so a reused row reports the region it currently
		// displays.
		holder.rootView.setOnClickListener {
			listener.onItemClicked(region)
		}
	}

	/**
	 * Both views are looked up once here, so bindings avoid repeated findViewById calls.
	 */
	inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

		val regionNameText: TextView = itemView.findViewById(R.id.tv_region_name)
		val rootView: LinearLayout = itemView.findViewById(R.id.rootView)


	}

}

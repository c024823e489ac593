/*
 * Shows a list of map markers in a RecyclerView, one row per marker. Rows are inflated from one
 * layout, and each bind copies the marker's title and snippet into the row's two text views.
 */
package com.mividor.sprayer.maps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.Marker
import com.mividor.sprayer.R

class MapSprayerAdapter(private val info: List<Marker>) :
    RecyclerView.Adapter<MapSprayerAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return info.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.getContext())
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = inflater
            .inflate(R.layout.list_item_map_sprayer_info, parent, false)

        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes straight into the marker list, whose size getItemCount reports.
        val marker: Marker = info[position]

        holder.content.text = marker.snippet
        holder.title.text = marker.title
    }


    /**
     * Looks up both text views once at creation, so binding only sets text.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView
        val content: TextView

        init {
            title = itemView.findViewById<View>(R.id.tv_title) as TextView
            content = itemView.findViewById<View>(R.id.tv_content) as TextView
        }
    }
}

/*
 * Shows a list of text pairs in a RecyclerView, one row per pair, with each row inflated from
 * list_item_field_report and its two text views looked up once in the ViewHolder.
 */
package com.mividor.sprayer.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R

class ReportAdapter(private val info: List<Pair<String, String>>) :
    RecyclerView.Adapter<ReportAdapter.ViewHolder>() {

    override fun getItemCount(): Int = info.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Inflate the custom layout
        val contactView = inflater.inflate(R.layout.list_item_field_report, parent, false)
        // Return a new viewHolder
        return ViewHolder(contactView)
    }

    /**
     * The pair's first value goes into the title view and its second into the data view; position
     * must be below info.size, which getItemCount reports.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Bind the data.
        val reportInfo = info[position]

        holder.data.text = reportInfo.second
        holder.title.text = reportInfo.first
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val data: TextView = itemView.findViewById(R.id.tv_data)
    }
}

/*
 * Shows each CountryDb in a RecyclerView row with its name, its calling code and, when one
 * resolves, its flag. Taps on a row go to the listener with that country. onCreateViewHolder
 * inflates item_country_code, and ViewHolder looks up its views once per row. onBindViewHolder
 * fills those views for a position each time a row is reused.
 */
package com.mividor.sprayer.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.listeners.OnItemClickListener

class CountryCodesAdapter(private val context: Context, private val countries: List<CountryDb>,
                          private val listener: OnItemClickListener): RecyclerView.Adapter<CountryCodesAdapter.ViewHolder>() {



	override fun getItemCount(): Int {
		return countries.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country_code, parent, false)
		return ViewHolder(view)
	}

	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		val countryDb = countries[position]
		holder.countryNameText.text = countryDb.name
		// The calling code is shown with a leading plus sign, so a callingCode of 44 displays as
		// "+44".
		holder.countryCodeText.text = "+${countryDb.callingCode}"

		//load the flag resource image from the flag code
		countryDb.loadFlagByCode()

		// The flag is set only when loadFlagByCode leaves flag at something other than -1. A null
		// imgResourceId is passed on as resource id 0.
		if (countryDb.flag != -1){
			holder.countryFlagImageView.setImageResource(countryDb.imgResourceId ?: 0)
			holder.countryFlagImageView.contentDescription = countryDb.name
		}

		// The click listener is replaced on every bind, so a recycled row reports the country it
		// shows now, not the one it first held.
		holder.rootView.setOnClickListener {
			listener.onItemClicked(countryDb)
		}

	}

	inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

		val countryFlagImageView: ImageView = itemView.findViewById(R.id.iv_country_flag)
		val countryNameText: TextView = itemView.findViewById(R.id.tv_country_name)
		val countryCodeText: TextView = itemView.findViewById(R.id.tv_country_code)
		val rootView: LinearLayout = itemView.findViewById(R.id.rootView)

		init {
			// Runs once per created holder, so the code text is visible whatever the layout's
			// default is.
			countryCodeText.visibility = View.VISIBLE
		}

	}

}

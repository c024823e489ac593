/*
 * Binds each country of a fixed list to a reused row, showing its flag and name, and reports taps
 * to the given listener with that country. The adapter offers no way to change the list, so the
 * item count and positions stay as built.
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

/**
 * Adapter over a fixed list of countries showing flag and name only; it shares the row layout of
 * CountryCodesAdapter with the calling code hidden.
 */
class CountriesAdapter(private val context: Context, private val countries: List<CountryDb>,
                       private val listener: OnItemClickListener): RecyclerView.Adapter<CountriesAdapter.ViewHolder>() {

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

		//load the flag resource image from the flag code
		countryDb.loadFlagByCode()

		// The flag is set only when loadFlagByCode leaves a flag other than -1. The image comes
		// from imgResourceId, and a null there sets resource 0.
		if (countryDb.flag != -1){
			holder.countryFlagImageView.setImageResource(countryDb.imgResourceId ?: 0)
			holder.countryFlagImageView.contentDescription = countryDb.name
		}

		// Set on every bind so a recycled row reports the country it now shows.
		holder.rootView.setOnClickListener {
			listener.onItemClicked(countryDb)
		}
	}

	/**
	 * Looks up the row's views once per holder, and hides the calling-code view at creation so no
	 * bind has to do it.
	 */
	inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

		val countryFlagImageView: ImageView = itemView.findViewById(R.id.iv_country_flag)
		val countryNameText: TextView = itemView.findViewById(R.id.tv_country_name)
		val rootView: LinearLayout = itemView.findViewById(R.id.rootView)

		init {
			// Only the name is listed here; the calling code belongs to the codes picker.
			itemView.findViewById<TextView>(R.id.tv_country_code).visibility = View.GONE
		}
	}
}

/*
 * Shows error records in a RecyclerView, each with a two-digit code, a description and a relative
 * time. setData replaces the backing list, drops every entry with code 9 and then redraws all
 * rows. ErrorHolder binds one ErrorData and forwards taps to its listener. Each holder gets the
 * listener at creation time, so setListener has to be called before rows are created for those
 * rows to report taps.
 */
package com.mividor.sprayer.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mividor.sprayer.databinding.ListItemErrorBinding
import com.mividor.sprayer.util.LocaleUtils
import com.mividor.sprayer.util.ResourcesUtils

import java.util.Locale

class ErrorsAdapter : RecyclerView.Adapter<ErrorsAdapter.ErrorHolder>() {
	class ErrorHolder(val binding: ListItemErrorBinding, val listener: ItemClickListener?) : RecyclerView.ViewHolder(binding.root) {
		fun setupView(data: ErrorData) {
			// The default locale is captured before setCorrectLocale runs and is restored at the
			// end, so the previous default is back once the row is formatted.
			val locale = Locale.getDefault()
			LocaleUtils.setCorrectLocale(locale)

			// Pads to at least two digits: code 3 shows as "03", and code 12 stays "12".
			binding.tvCode.text = String.format("%02d", data.errorCode)
			binding.tvName.text = data.errorDescription
			binding.tvTimestamp.text = ResourcesUtils.getRelativeDateNameAndHour(binding.tvTimestamp.context, data.timestamp)

			binding.root.setOnClickListener {
				listener?.onItemClicked(data)
			}

			Locale.setDefault(locale)

		}
	}

	interface ItemClickListener {
		fun onItemClicked(data: ErrorData)
	}

	data class ErrorData(val errorCode: Int, val errorDescription: String, val timestamp: Long, val troubleshooting: String)

	private val data = mutableListOf<ErrorData>()
	private var listener: ItemClickListener? = null


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorHolder {
		val binding = ListItemErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return ErrorHolder(binding, listener)
	}

	override fun onBindViewHolder(holder: ErrorHolder, position: Int) {
		holder.setupView(data[position])
	}

	override fun getItemCount(): Int {
		return data.size
	}

	fun setData(newData: List<ErrorData>) {
		this.data.clear()
		this.data.addAll(newData)

		// Filtering runs before the notify, so the list is already free of code 9 entries when
		// rows are counted and rebound.
		filterData()

		notifyDataSetChanged()
	}

	/**
	 * Filters out errors with error code 9
	 */
	private fun filterData() {
		// The kept entries go into a separate list and are then copied back. This avoids removing
		// from data while forEach is still iterating over it.
		val cleanedData = mutableListOf<ErrorData>()
		data.forEach {
			if (it.errorCode != 9) {
				cleanedData.add(it)
			}
		}

		this.data.clear()
		this.data.addAll(cleanedData)
	}

	fun setListener(listener: ItemClickListener) {
		this.listener = listener
	}

}

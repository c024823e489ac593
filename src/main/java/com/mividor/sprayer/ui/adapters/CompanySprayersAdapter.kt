/*
 * Lists a CompanySprayer collection fixed at construction. Each row shows the sprayer's nickname,
 * its serial number and a long description looked up by part number through ResourcesUtils.
 * Tapping anywhere on a row passes that sprayer to the callback given to the constructor.
 */
package com.mividor.sprayer.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.InternationalizedText
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.webservice.model.CompanySprayer
import java.util.ArrayList

class CompanySprayersAdapter(private val companySprayers: List<CompanySprayer>, private val callback: CompanySprayerCallback) : RecyclerView.Adapter<CompanySprayersAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return companySprayers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_select_company_sprayer,parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val companySprayer= companySprayers[position]
        holder.sprayerName.text = companySprayer.nickName
        holder.sprayerSerial.text = companySprayer.serialNumber
        holder.rootView.setOnClickListener {
            callback.onCompanySprayerClicked(companySprayer)
        }
        // When partNumber is null the let block is skipped and the description is set to null,
        // which clears any text left on a recycled row.
        holder.sprayerDesc.text = companySprayer.partNumber?.let {

            // The lookup runs on every bind and uses the row view's context.
            ResourcesUtils.getText(getSprayerLongDescriptionByPartNumber(holder.rootView.context,
                it
            ))

        }
    }

    /**
     * Search for a sprayer with the given part number
     * @param context Context
     * @param partNumber The part number
     * @return The long descriptions of the sprayer or an empty list if not found
     */
    private fun getSprayerLongDescriptionByPartNumber(context: Context, partNumber: String): ArrayList<InternationalizedText> {

        // An unknown part number, or a sprayer whose longDescriptions is null, yields a new empty
        // list, so getText receives an empty list rather than null.
        return ResourcesUtils.getSprayerByPartNumber(context, partNumber)?.longDescriptions ?: arrayListOf()

    }
    
    interface CompanySprayerCallback {
        fun onCompanySprayerClicked(item: CompanySprayer)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val sprayerName: TextView = itemView.findViewById(R.id.tv_company_sprayer_name)
        val sprayerDesc: TextView = itemView.findViewById(R.id.tv_company_sprayer_desc)
        val sprayerSerial: TextView = itemView.findViewById(R.id.tv_company_sprayer_serial)
        val rootView: LinearLayout = itemView.findViewById(R.id.rootView)
    }

}

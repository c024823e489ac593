/*
 * Shows CompanyResponse items in a RecyclerView, one row per company with name, address lines, a
 * city/region/postal line and the country. A header is visible only on the first row. The list and
 * the click callback are injected through setters, and tapping a row's leave button hands that
 * row's company to the callback.
 */
package com.mividor.sprayer.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.webservice.model.CompanyResponse
import java.util.ArrayList

class CompaniesAdapter : RecyclerView.Adapter<CompaniesAdapter.ViewHolder>() {

    private var callback: CompaniesCallback? = null
    private var companies: List<CompanyResponse> = ArrayList()


    override fun getItemCount(): Int {
        return companies.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_leave_company,parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows are recycled, so every non-first row must set GONE explicitly, or a reused
        // first-row view would keep its header.
        holder.companyHeader.visibility = if (position == 0) View.VISIBLE else View.GONE
        val company = companies[position]
        holder.companyName.text = company.companyName

        holder.companyAddress1.text = company.companyAddressLine1
        // The second address line is hidden when null or empty, and its text is still reset to ""
        // so no value from a previously bound company lingers.
        holder.companyAddress2.visibility = if (company.companyAddressLine2.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.companyAddress2.text = company.companyAddressLine2 ?: ""

        //City string
        val cityState = StringBuilder()
        cityState.append(company.companyCity)
        // For example, city "Lyon", region "Rhone" and postal "69001" give "Lyon, Rhone 69001".
        // With an empty region the result is "Lyon 69001".
        cityState.append(if (company.companyCountryRegionName.isNullOrEmpty()) "" else ", ".plus(company.companyCountryRegionName))
        cityState.append(" ".plus(company.companyPostalCode))
        holder.companyCityPostal.text = cityState
        holder.companyCountry.text = company.companyCountryName

        // Company activate sprayer on leave company
        holder.leaveCompany.setOnClickListener{
            // With no callback set, the click is ignored.
            callback?.onCompanySprayerClicked(company)
        }
    }


    /**
     * Only the reference is replaced, and this method does not call notifyDataSetChanged itself.
     */
    fun setCompaniesList(companyList: List<CompanyResponse>) {
        companies = companyList
    }

    fun setCompaniesCallback(callBack: CompaniesCallback) {
        callback = callBack
    }

    interface CompaniesCallback {
        fun onCompanySprayerClicked(item: CompanyResponse)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val companyHeader: TextView = itemView.findViewById(R.id.tv_company_header)
        val companyName: TextView = itemView.findViewById(R.id.tv_company_name)
        val companyAddress1: TextView = itemView.findViewById(R.id.tv_company_address1)
        val companyAddress2: TextView = itemView.findViewById(R.id.tv_company_address2)
        val leaveCompany: TextView = itemView.findViewById(R.id.btn_leave_company)
        val companyCityPostal: TextView = itemView.findViewById(R.id.tv_company_city_state_postal)
        val companyCountry:TextView = itemView.findViewById(R.id.tv_company_country)
    }

}

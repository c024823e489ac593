/*
 * Shows a list of company users that setData replaces as a whole, with each row binding one user.
 * Binding happens in the holder's setupView, which receives the hideLevels flag and the current
 * listener on every bind. A listener set after rows exist therefore takes effect from their next
 * bind.
 */
package com.mividor.sprayer.ui.adapters.managers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ListItemManagerBinding
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserRolesUtils
import com.mividor.sprayer.webservice.Wrapper
import com.terrakok.phonematter.PhoneFormat
import java.util.Locale

/**
 * Lists company users with name, phone number and, unless hideLevels is set, their level or
 * "pending" while the invite is open.
 */
class UsersAdapter(private val hideLevels: Boolean) : RecyclerView.Adapter<UsersAdapter.UserHolder>() {

    class UserHolder(val binding: ListItemManagerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setupView(data: Wrapper.ExistingUserResponse, hideLevels: Boolean, listener: UserItemListener?) {
            val context = binding.root.context
            binding.tvName.text = data.firstName + " " + data.lastName
            // Formatted like the edit screen, with the country cached for adding users.
            val format = PhoneFormat(ResourcesUtils.cachedAddUserPhoneCountry?.alpha2Code?.lowercase(Locale.getDefault()), context)
            // The text is built as a plus, the calling code, then the national number. For
            // example, code 1 and 5551234567 give +15551234567 before formatting.
            binding.tvPhoneNumber.text = format.format("+" + data.countryPhoneCode + data.phoneNumber)

            binding.tvLevel.visibility = if (hideLevels) View.GONE else View.VISIBLE
            // Pending takes precedence over level: an open invite shows the pending text whatever
            // level the user has.
            binding.tvLevel.text = if (data.isPending) context.getString(R.string.pending_dots)
                else UserRolesUtils.getTranslatedRole(context, data.level)

            // The listener passed at bind time is captured, so a row keeps it until it is rebound.
            binding.root.setOnClickListener {
                listener?.onItemClicked(data)
            }
        }
    }

    interface UserItemListener {
        fun onItemClicked(data: Wrapper.ExistingUserResponse)
    }

    /**
     * Owned by the adapter. setData copies entries into it, so later changes to the caller's list
     * do not show.
     */
    private val data = mutableListOf<Wrapper.ExistingUserResponse>()
    private var listener: UserItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserHolder {
        val binding = ListItemManagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserHolder(binding)
    }

    override fun onBindViewHolder(holder: UserHolder, position: Int) {
        holder.setupView(data[position], hideLevels, listener)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Replaces the whole list; null entries are dropped.
     */
    fun setData(newData: List<Wrapper.ExistingUserResponse?>) {
        data.clear()
        data.addAll(newData.filterNotNull())
        notifyDataSetChanged()
    }

    fun setListener(listener: UserItemListener) {
        this.listener = listener
    }
}

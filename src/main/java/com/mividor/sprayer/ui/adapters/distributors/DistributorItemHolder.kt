/*
 * Binds one distributor row: it works out an icon address, shows the name, shows the chain icon
 * only in direct-link mode, loads the icon with Picasso and forwards row clicks to the listener.
 */
package com.mividor.sprayer.ui.adapters.distributors

import android.net.Uri
import android.view.View
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ListItemDistributorsBinding
import com.mividor.sprayer.db.model.Distributor
import com.squareup.picasso.Picasso
import java.net.MalformedURLException
import java.net.URL

class DistributorItemHolder constructor(
    binding: ListItemDistributorsBinding,
    listener: DistributorsAdapter.DistributorsItemListener?
) : DistributorHolder<ListItemDistributorsBinding>(binding, listener) {

    override fun setupViews(data: Distributor, isDirectLink: Boolean) {
        // load content
        // get our url
        var iconUrl: String? = if (data.isCommon) {
            val logoUrl = data.logoUrls?.firstOrNull()
            if (!logoUrl.isNullOrBlank() && logoUrl.startsWith("/distributors")) {
                FlavorEnvironment.ENV.apiUrl + logoUrl
            } else {
                logoUrl
            }
        } else {
            val url = data.url
            if (url != null) {
                try {
                    val myUrl = URL(url)
                    myUrl.protocol + "://" + myUrl.host + "/favicon.ico"
                } catch (e: MalformedURLException) {
                    null
                }
            } else {
                null
            }
        }

        when (isDirectLink) {
            true -> binding.ivDistributorsChainIcon.visibility = View.VISIBLE
            false -> binding.ivDistributorsChainIcon.visibility = View.GONE
        }

        binding.tvDistributorsText.text = data.name

        // A null iconUrl passes a null Uri, so Picasso leaves the placeholder in the view.
        Picasso.get()
            .load(iconUrl?.let { Uri.parse(it) })
            .placeholder(R.drawable.ic_placehoder_distributors_logo)
            .into(binding.ivDistributorsIcon)

        binding.grpDistributors.setOnClickListener {
            listener?.onDistributorClicked(data)
        }
    }

}

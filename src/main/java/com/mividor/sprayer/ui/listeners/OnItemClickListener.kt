/*
 * Single-method callback reporting which country list item was tapped.
 */
package com.mividor.sprayer.ui.listeners

import com.mividor.sprayer.db.model.CountryDb

interface OnItemClickListener {
    fun onItemClicked(country: CountryDb)
}

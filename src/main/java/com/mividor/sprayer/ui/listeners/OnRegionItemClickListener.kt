/*
 * Single-method callback reporting which region list item was tapped.
 */
package com.mividor.sprayer.ui.listeners

import com.mividor.sprayer.webservice.model.Region

interface OnRegionItemClickListener {
    fun onItemClicked(region: Region)
}

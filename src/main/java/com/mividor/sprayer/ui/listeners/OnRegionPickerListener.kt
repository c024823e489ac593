/*
 * Callback contract for a region picker dialog: report a chosen region, or dismissal.
 */
package com.mividor.sprayer.ui.listeners

import com.mividor.sprayer.webservice.model.Region

interface OnRegionPickerListener {
    fun onDismissDialog()
    fun onSelectRegion(region: Region)
}

/*
 * Gson maps one page of maintenance update entries into this class, with the page index, the total
 * page count and flags for neighbouring pages; it can also be given to MaintenanceAdapter as an
 * item.
 */
package com.mividor.sprayer.webservice.model.maintenance

import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter

class MaintenanceUpdatesResponse : MaintenanceAdapter.MaintenanceAdapterItem {

    @SerializedName("hasNextPage")
    var isHasNextPage: Boolean = false

    @SerializedName("hasPreviousPage")
    var isHasPreviousPage: Boolean = false

    /**
     * Stays null when the JSON has no items key, so check it before use.
     */
    @SerializedName("items")
    var items: List<MaintenanceUpdateListItemResponse>? = null

    @SerializedName("pageIndex")
    var pageIndex: Int = 0

    @SerializedName("totalPages")
    var totalPages: Int = 0

    override fun toString(): String {
        return "MaintenanceUpdatesResponse{" +
                "pageIndex = '$pageIndex'," +
                "hasNextPage = '$isHasNextPage'," +
                "totalPages = '$totalPages'," +
                "hasPreviousPage = '$isHasPreviousPage'," +
                "items = '$items'" +
                "}"
    }
}

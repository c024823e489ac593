/*
 * Gson maps one entry of a maintenance update history into this class: who created it, its notes,
 * the completion flag, and before-and-after priority and component values. Several property names
 * differ from their JSON keys, so only the annotation strings govern the mapping.
 */
package com.mividor.sprayer.webservice.model.maintenance

import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter
import java.util.Date

class MaintenanceUpdateListItemResponse : MaintenanceAdapter.MaintenanceAdapterItem {

    @SerializedName("createdOnUtc")
    var dateOnUtc: Date? = null

    @SerializedName("createdByFirstName")
    var fName: String? = null

    @SerializedName("createdByLastName")
    var lName: String? = null

    @SerializedName("notes")
    var notes: String? = null

    @SerializedName("maintenanceIsCompleted")
    var isMaintCompleted: Boolean = false

    @SerializedName("previousPriority")
    var previousPriority: Int = 0

    @SerializedName("currentPriority")
    var currentPriority: Int = 0

    @SerializedName("previousComponent")
    var previousComponent: Int = 0

    @SerializedName("currentComponent")
    var currentComponent: Int = 0
}

/*
 * Holds the fields for registering a sprayer with a company; Gson writes each under its
 * @SerializedName key, so sprayerNickname is sent as nickName.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.db.model.Sprayer

class CreateCompanySprayerModel {

    @SerializedName("partNumber")
    var partNumber: String = ""

    @SerializedName("serialNumber")
    var serialNumber: String = ""

    @SerializedName("nickName")
    var sprayerNickname: String = ""

    @SerializedName("companyId")
    var companyId: String = ""

    constructor()

    /**
     * Copies only the part and serial numbers; nickname and company id stay empty until set.
     */
    constructor(sprayer: Sprayer) : this() {
        partNumber = sprayer.partNumber
        serialNumber = sprayer.serialNumber
    }

    companion object {
        private const val TAG = "AddASprayerToCompany"
    }
}

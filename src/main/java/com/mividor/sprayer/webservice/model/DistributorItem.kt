package com.mividor.sprayer.webservice.model

import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.db.model.User

data class DistributorItem(
    val id: String? = null,
    val distributorKey: String? = null,
    val userId: String? = null,
    val name: String? = null,
    val url: String? = null,
    val androidIdentifier: String? = null,
    val iosIdentifier: String? = null,
    val logoUrls: List<String>? = null,
    val isCommon: Boolean = false,
    val isApp: Boolean = false,
    val position: Int? = null,
    val isAssigned: Boolean = true
) {
    /**
     * Server id maps to serverId, while the item's userId becomes serverUserId; the local owner
     * comes from user.uid, and uid 0 lets the database assign the row id. isAssigned is not carried over.
     */
    fun toDestributor(user: User): Distributor {
        return Distributor(
            uid = 0,
            userId = user.uid,
            serverId = id,
            distributorKey = distributorKey,
            serverUserId = userId,
            name = name,
            url = url,
            androidIdentifier = androidIdentifier,
            iosIdentifier = iosIdentifier,
            logoUrls = logoUrls,
            isCommon = isCommon,
            isApp = isApp,
            position = position
        )
    }
}

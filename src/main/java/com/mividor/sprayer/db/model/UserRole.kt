/*
 * Links a local user uid to one company with a role, where role holds one of the string constants
 * below.
 */
package com.mividor.sprayer.db.model

class UserRole(
    var id: Long,
    var uid: Long,
    var companyId: String,
    var role: String
) {

    companion object {
        const val ROLE_DISTRIBUTOR = "Distributor"
        const val ROLE_LEVEL_0 = "Level0"
        const val ROLE_LEVEL_1 = "Level1"
        const val ROLE_LEVEL_2 = "Level2"
        const val ROLE_LEVEL_3 = "Level3"
        const val ROLE_SERVICE = "Service"
    }
}

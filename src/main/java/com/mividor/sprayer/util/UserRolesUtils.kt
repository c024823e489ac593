/*
 * Synchronises a user's stored roles with an incoming list and maps role codes to display strings.
 * saveUserRolesInDb diffs the incoming list against the database rows and applies the inserts and
 * deletes. It then refreshes UserPrefs.cachedRoles with the same company scoping getUserRoles
 * uses, so role checks see the change at once.
 */
package com.mividor.sprayer.util

import android.content.Context

import com.mividor.sprayer.R
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.UserRole

object UserRolesUtils {

    /**
     * Each incoming role is first stamped with userId, then roles are matched on companyId, uid
     * and role together. Example: stored {A, B} and incoming {B, C} deletes A and adds C. A null
     * list deletes every stored role, and duplicate incoming entries that are not stored are each
     * added.
     */
    fun saveUserRolesInDb(context: Context, userRoles: List<UserRole>?, userId: Long): UserRoleChanges {

        userRoles?.forEach { userRole ->
            userRole.uid = userId
        }

        val rolesToDelete: ArrayList<UserRole> = ArrayList()
        val rolesToAdd: ArrayList<UserRole> = ArrayList()

        val dbRolesUser = MividorDatabase[context].userRoleDao().loadRolesByUser(userId)
        dbRolesUser.forEach { userRoleFromDb ->

            val found = userRoles?.any { userRole ->
                userRoleFromDb.companyId == userRole.companyId && userRoleFromDb.uid == userRole.uid && userRoleFromDb.role == userRole.role
            } ?: false

            if (!found) {
                rolesToDelete.add(userRoleFromDb)
            }
        }

        // find the roles to add
        userRoles?.forEach { userRoleFromWeb ->
            val found = dbRolesUser.any { userRole ->
                userRoleFromWeb.companyId == userRole.companyId && userRoleFromWeb.uid == userRole.uid && userRoleFromWeb.role == userRole.role
            }

            if (!found) {
                rolesToAdd.add(userRoleFromWeb)
            }
        }

        // save it to db
        MividorDatabase[context].userRoleDao().insert(rolesToAdd)
        MividorDatabase[context].userRoleDao().delete(rolesToDelete)

        // update cache
        UserPrefs.cachedCompany.let {
            // Loads company-scoped roles when UserPrefs has a company cached, otherwise every role
            // of the user.
            if (it == null) {
                // get all user roles for current user
                UserPrefs.cachedRoles = MividorDatabase[context].userRoleDao().loadRolesByUser(userId)
            } else {
                // get all user roles for current user and company
                UserPrefs.cachedRoles = MividorDatabase[context].userRoleDao().loadRolesByUserAndCompany(userId, it.serverId)
            }
        }

        return UserRoleChanges(rolesToDelete, rolesToAdd)
    }

    fun getTranslatedRole(context: Context, role: String): String {
        // Unlisted codes, Level0 included, map to an empty string.
        when (role) {
            "Level1"-> return context.getString(R.string.level_1_short)
            "Level2"-> return context.getString(R.string.level_2_short)
            "Level3"-> return context.getString(R.string.level_3_short)
            "Distributor"-> return context.getString(R.string.distributor)
            "Service"-> return context.getString(R.string.service)
        }
        return ""
    }

    class UserRoleChanges(val removedRoles: ArrayList<UserRole>, val addedRoles: ArrayList<UserRole>)
}

/*
 * Room data access for sprayer_unit_maintenance_list rows cached per user: bulk insert, delete one
 * user's rows, and a filtered read sorted by serial number.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse

@Dao
interface MaintenanceSprayerDao {

    /**
     * For control maintenance activities
     */

    @Insert
    fun insertMaintenanceSprayersList(items: List<SprayerUnitMaintenanceListItemResponse>)

    /**
     * Only the given user's cached rows are removed.
     */
    @Query(value = "DELETE FROM sprayer_unit_maintenance_list WHERE userId = :userId")
    fun deleteMaintenanceSprayersList(userId: Long)

    /**
     * Restricts rows to the given userId and sorts them by serialNumber ascending; the two order
     * fields go into the serialNumber LIKE clause.
     */
    @Query(
        value =
        "SELECT * FROM sprayer_unit_maintenance_list " +
                "WHERE userId = :userId AND serialNumber LIKE (:firstOrderField || '%' OR :secondOrderField || '%') " +
                "ORDER BY serialNumber ASC"
    )
    fun loadMaintenanceSprayersList(
        firstOrderField: String,
        secondOrderField: String,
        userId: Long
    ): List<SprayerUnitMaintenanceListItemResponse>
}

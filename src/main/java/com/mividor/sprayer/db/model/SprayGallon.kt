/*
 * One gallon value for a given hour, linked to a daily record through dailyRecordId.
 */
package com.mividor.sprayer.db.model

class SprayGallon(
    var uid: Long,
    var dailyRecordId: Long, //id of daily record
    val hour: Int,
    var value: Double) {
    override fun toString(): String {
        return "SprayGallon(uid=$uid, dailyRecordId=$dailyRecordId, hour=$hour, value=$value)"
    }
}

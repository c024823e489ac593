/*
 * Holds a stored job record and rebuilds the web JobItem from it by passing its fifteen fields to
 * the JobItem constructor in declaration order. Only the user list is copied into a new list;
 * every other field is passed through as it stands.
 */
package com.mividor.sprayer.db.model

import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.JobUserItem
import java.util.Collections

class JobItemDb(
    var jobStatus: Int,
    var address: String,
    val isUnassigned: Boolean,
    var users: List<JobUserItem>,
    val painterGallons: Double,
    var companyId: String,
    val totalGallons: Double,
    var name: String,
    var geocode: String,
    var estimatedGallons: Double,
    val painterFullName: String,
    val id: String,
    val syncedOnUtc: String,
    val createdOnUtc: String,
    val completedOnUtc: String) {

    /**
     * The no-argument form sets numbers to 0 or 0.0, isUnassigned to false, users to an immutable
     * empty list and every text field to an empty string.
     */
    constructor() : this(
        0,
        "",
        false,
        Collections.emptyList(),
        0.0,
        "",
        0.0,
        "",
        "",
        0.0,
        "",
        "",
        "",
        "",
        ""
    )
    fun toWeb(): JobItem {
        // Builds each JobUserItem again from first name, last name and id, so the returned JobItem
        // gets a new list and not this object's users list.
        val jobUserItems = mutableListOf<JobUserItem>()
        for (userItem in users) {
            jobUserItems.add(JobUserItem(userItem.firstName, userItem.lastName, userItem.id))
        }
        return JobItem(
            jobStatus,
            address,
            isUnassigned,
            jobUserItems,
            painterGallons,
            companyId,
            totalGallons,
            name,
            geocode,
            estimatedGallons,
            painterFullName,
            id,
            syncedOnUtc,
            createdOnUtc,
            completedOnUtc
        )
    }
}

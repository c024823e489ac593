/*
 * Stored form of a job assigned to a sprayer, which can be built from a DefaultJobResponse.
 */
package com.mividor.sprayer.db.model

import com.mividor.sprayer.webservice.model.DefaultJobResponse

class JobCurrentlyAssignedDb(
    var uid  : Long,
    var sprayerId : Long,
    var serverId: String,
    var name: String,
    var address: String,
    var isUnassignJob: Boolean,
    var isAssignedToSprayer: Boolean,
    var sortOrder: Int
) {

    /**
     * The response id becomes serverId and uid starts at 0L; sprayerId comes from the caller, not
     * from the response.
     */
    constructor(assignedJob: DefaultJobResponse, sprayerId: Long):this(0L, sprayerId,assignedJob.id,assignedJob.name,assignedJob.address,assignedJob.isUnassignJob,assignedJob.isAssignedToSprayer,assignedJob.sortOrder)
}

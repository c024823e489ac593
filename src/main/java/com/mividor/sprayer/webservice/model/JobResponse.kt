/*
 * Holds one page of jobs with paging flags; any field the response omits stays null.
 */
package com.mividor.sprayer.webservice.model

data class JobResponse(
    val pageIndex: Int? = null,
    val hasNextPage: Boolean? = null,
    val totalPages: Int? = null,
    val hasPreviousPage: Boolean? = null,
    val items: List<JobItem>? = null
)

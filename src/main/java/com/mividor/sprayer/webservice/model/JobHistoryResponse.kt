/*
 * Holds one page of job history results with paging flags; any field the response omits stays
 * null.
 */
package com.mividor.sprayer.webservice.model

data class JobHistoryResponse(
    val pageIndex: Int? = null,
    val hasNextPage: Boolean? = null,
    val totalPages: Int? = null,
    val hasPreviousPage: Boolean? = null,
    val items: List<JobHistoryItem>? = null
)

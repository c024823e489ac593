/*
 * Holds one page of distributor items with its paging position and flags; every field is nullable
 * and defaults to null.
 */
package com.mividor.sprayer.webservice.model

data class DistributorsResponse(
    val pageIndex: Int? = null,
    val totalPages: Int? =null ,
    val items: List<DistributorItem>? = null,
    val hasPreviousPage: Boolean? = null,
    val hasNextPage: Boolean? = null
)

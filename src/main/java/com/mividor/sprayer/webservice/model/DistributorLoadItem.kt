/*
 * Paging request with page index and size, plus identifiers to be assigned.
 */
package com.mividor.sprayer.webservice.model

data class DistributorLoadItem(
    val pageIndex: Int,
    val pageSize: Int,
    val toBeAssignedIdentifiers: List<String>
)

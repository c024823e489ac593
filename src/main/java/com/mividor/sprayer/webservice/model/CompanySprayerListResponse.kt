/*
 * One page of company sprayers plus paging flags; every field may be null, including items.
 */
package com.mividor.sprayer.webservice.model

data class CompanySprayerListResponse(
    val pageIndex: Int? = null,
    val hasNextPage: Boolean? = null,
    val totalPages: Int? = null,
    val hasPreviousPage: Boolean? = null,
    val items: List<CompanySprayer>? = null
)

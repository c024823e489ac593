/*
 * Name and URL of a distributor, with list position defaulting to zero.
 */
package com.mividor.sprayer.webservice.model

data class DistributorAddItem(
    val name: String,
    val url: String,
    val position: Int = 0
) {
    constructor(name: String, url: String) : this(name, url, 0)
}

package com.mividor.sprayer.webservice.model

// A region (state or province) of a country, as GET Countries/{countryId}/regions returns it.
data class Region(
    val id: String,
    val name: String
)

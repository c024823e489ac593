/*
 * Describes one error code with its type, language, title and troubleshooting text.
 */
package com.mividor.sprayer.webservice.model

data class ErrorCodeDescription(
    val errorCode: Int,
    val errorType: String,
    val languageCode: String,
    val title: String,
    val troubleShooting: String
)

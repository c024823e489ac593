/*
 * Pairs a language code with text in that language; both fields are mutable.
 */
package com.mividor.sprayer.db.model

data class InternationalizedText(var languageCode : String, var content: String)

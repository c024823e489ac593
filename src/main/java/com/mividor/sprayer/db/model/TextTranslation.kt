/*
 * Holds one language's text for a kind given by the TYPE constants.
 */
package com.mividor.sprayer.db.model

class TextTranslation(
		var textType: Int,
		val languageCode: String,
		val content: String
) {
	companion object{
		const val TYPE_SOFTWARE_LICENSE = 1
		const val TYPE_TERMS_AND_CONDITIONS = 2
	}
}

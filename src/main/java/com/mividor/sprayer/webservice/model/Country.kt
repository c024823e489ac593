/*
 * A country record whose flag drawable id is looked up lazily from the lower-cased three-letter
 * code, with -1 meaning not yet resolved.
 */
package com.mividor.sprayer.webservice.model

import android.content.Context
import java.util.Locale

//{
//"id":"592fd099611fc2799bf27fa4",
//"name":"Costa Rica",
//"alpha2Code":"CR",
//"alpha3Code":"CRI",
//"callingCode":"+506"
//}
data class Country(
    val id: String,
    val name: String, val alpha2Code: String,
    val alpha3Code: String, val callingCode: String
) {
    constructor() : this("", "", "", "", "")

    var flag: Int = -1

    fun loadFlagByCode(context: Context) {
        // Any value other than -1 ends the method early. This includes the 0 that getIdentifier
        // gives for a missing drawable, so that value is kept and never looked up again.
        if (flag != -1) return
        try {
            flag =
                context.resources.getIdentifier(
                    alpha3Code.toLowerCase(Locale.ENGLISH),
                    "drawable", context.packageName
                )
        } catch (e: Exception) {
            e.printStackTrace()
            flag = -1
        }
    }
}

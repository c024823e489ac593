/*
 * Lets Room store a list of InternationalizedText as one JSON string column, using Gson and a
 * TypeToken that keeps the generic element type.
 */
package com.mividor.sprayer.db.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class SprayerModelTextTypeConverter(
    val gson : Gson = Gson(),
    val listType : Type? = object : TypeToken<ArrayList<InternationalizedText>>() {}.type
) {
    @TypeConverter
    fun toInternationalizedTextList(dbString : String) : ArrayList<InternationalizedText>{
        // The TypeToken type makes Gson build InternationalizedText elements instead of generic
        // maps.
        return gson.fromJson(dbString,listType)
    }

    @TypeConverter
    fun toInternationalizedTextString(longDescriptions: ArrayList<InternationalizedText>) : String{
        return gson.toJson(longDescriptions)
    }
}

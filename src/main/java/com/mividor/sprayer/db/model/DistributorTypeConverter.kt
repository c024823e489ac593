/*
 * Lets Room store a List<String>, such as Distributor.logoUrls, as JSON text through Gson, and
 * parses it back with a reusable list TypeToken.
 */
package com.mividor.sprayer.db.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DistributorTypeConverter(
    val gson: Gson = Gson(),
    private val listType: Type = object : TypeToken<List<String>>() {}.type
) {

    @TypeConverter
    fun jsonToList(dbString: String): List<String> {
        return gson.fromJson(dbString, listType)
    }

    @TypeConverter
    fun listToJson(urls: List<String>): String {
        return gson.toJson(urls)
    }
}

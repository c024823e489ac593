/*
 * Converts a list of JobUserItem to a JSON string and back with Gson; listType carries the generic
 * list type that fromJson needs to rebuild typed items.
 */
package com.mividor.sprayer.db.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mividor.sprayer.webservice.model.JobUserItem
import java.lang.reflect.Type

class JobTypeConverter(
    val gson: Gson = Gson(),
    val listType: Type? = object : TypeToken<List<JobUserItem>>(){}.type
) {

    fun toUsersList(dbString: String): List<JobUserItem> {
        return gson.fromJson(dbString, listType)
    }

    fun toUsersString(users: List<JobUserItem>): String {
        return gson.toJson(users)
    }
}

/*
 * Lists where an invite can come from, each with its lowercase source name.
 */
package com.mividor.sprayer.db.model

enum class InviteSource(val source: String) {
    SMS("sms"),
    EMAIL("email");
    companion object {
        /**
         * Matching ignores case, so "EMAIL" gives EMAIL; null or any unknown name falls back to
         * SMS.
         */
        fun fromSourceName(source: String?): InviteSource{
            return values().firstOrNull {
                it.source.equals(source, ignoreCase = true)} ?: SMS
        }
    }
}

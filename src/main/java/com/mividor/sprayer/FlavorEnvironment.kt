package com.mividor.sprayer

import com.mividor.sprayer.webservice.Environment

object FlavorEnvironment {

    /**
     * Mutable, so code in the same process can point the web service at another environment after
     * start-up; every caller reads this shared value.
     */
    var ENV = resolveEnvironment()

    /** The system property that points the web service at another API host, e.g. http://127.0.0.1:8080/ */
    const val API_BASE_PROPERTY = "sprayer.apiBase"

    private fun resolveEnvironment() : Environment {
        val apiBase = System.getProperty(API_BASE_PROPERTY) ?: return Environment.Environments.PROD
        return object : Environment by Environment.Environments.PROD {
            override val apiBase: String get() = apiBase
            override val apiUrl: String get() = apiBase + "api/v1/"
        }
    }
 }

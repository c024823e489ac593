package com.mividor.sprayer

import com.mividor.sprayer.webservice.Environment

object FlavorEnvironment {

    /**
     * Mutable, so code in the same process can point the web service at another environment after
     * start-up; every caller reads this shared value.
     */
    var ENV = resolveEnvironment()

    private fun resolveEnvironment() : Environment {
        return Environment.Environments.PROD
    }
 }

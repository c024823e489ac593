/*
 * Defines the server addresses, support links and feedback contact the app uses, with one enum
 * constant per deployment: DEVELOP, STAGE and PROD. Code that reads values through the Environment
 * interface works the same whichever constant it is given. DEVELOP and STAGE return identical
 * values, and PROD differs from them only in its API host. Each property is a getter evaluated on
 * every access, though every one returns a fixed string.
 */
package com.mividor.sprayer.webservice

interface Environment {
    /**
     * apiBase is the host root and apiUrl adds the api/v1/ path; in every constant both end with a
     * slash.
     */
    val apiBase: String
    val apiUrl: String
    val customerCareUrl: String
    val feedbackEmail: String
    val findDistributorUrl: String
    val mividorPartsBookUrl: String
    val privacyPolicyUrl: String
    val promotionsUrl: String
    val supportUrl: String
    val termsAndConditionsUrl: String

    /**
     * Each enum entry implements the interface on its own, so adding a property to Environment
     * means adding an override to all three constants.
     */
    enum class Environments : Environment {
        DEVELOP {
            override val apiBase: String get() = "https://dev-api.example/"
            override val apiUrl: String get() = "https://dev-api.example/api/v1/"
            override val customerCareUrl: String get() = "https://support.example/techsupport"
            override val feedbackEmail: String get() = "feedback@mail.example"
            override val findDistributorUrl: String get() = "https://support.example/distributor"
            override val mividorPartsBookUrl: String get() = "http://www.catalog.example/"
            override val privacyPolicyUrl: String get() = ""
            override val promotionsUrl: String get() = "https://support.example/promotions"
            override val supportUrl: String get() = "https://support.example/help"
            override val termsAndConditionsUrl: String get() = ""
        },
        STAGE {
            override val apiBase: String get() = "https://dev-api.example/"
            override val apiUrl: String get() = "https://dev-api.example/api/v1/"
            override val customerCareUrl: String get() = "https://support.example/techsupport"
            override val feedbackEmail: String get() = "feedback@mail.example"
            override val findDistributorUrl: String get() = "https://support.example/distributor"
            override val mividorPartsBookUrl: String get() = "http://www.catalog.example/"
            override val privacyPolicyUrl: String get() = ""
            override val promotionsUrl: String get() = "https://support.example/promotions"
            override val supportUrl: String get() = "https://support.example/help"
            override val termsAndConditionsUrl: String get() = ""
        },
        PROD {
            override val apiBase: String get() = "https://api.example/"
            override val apiUrl: String get() = "https://api.example/api/v1/"
            override val customerCareUrl: String get() = "https://support.example/techsupport"
            override val feedbackEmail: String get() = "feedback@mail.example"
            override val findDistributorUrl: String get() = "https://support.example/distributor"
            override val mividorPartsBookUrl: String get() = "http://www.catalog.example/"
            override val privacyPolicyUrl: String get() = ""
            override val promotionsUrl: String get() = "https://support.example/promotions"
            override val supportUrl: String get() = "https://support.example/help"
            override val termsAndConditionsUrl: String get() = ""
        }
    }
}

package com.mividor.sprayer.webservice

// Request holder types for adding company managers, maintenance records and reports.
class Wrapper {

    data class AddCompanyManagerBasicRequest(
        val companyId: String,
        val firstName: String,
        val lastName: String,
        val level: String,
        val countryPhoneCode: String,
        val phoneNumber: String
    )

    /**
     * Same fields as AddCompanyManagerBasicRequest plus email. The two types are not
     * interchangeable.
     */
    data class AddCompanyManagerFullRequest(
        val companyId: String,
        val firstName: String,
        val lastName: String,
        val level: String,
        val countryPhoneCode: String,
        val phoneNumber: String,
        val email: String
    )

    /**
     * requestType and priority are plain Ints with no range check here.
     */
    data class AddMaintenanceRequest(
        val requestType: Int,
        val priority: Int,
        val details: String,
        val other: String,
        val partNumber: String,
        val serialNumber: String,
        val dateCode: String
    )

    /**
     * volume and unit are the only nullable fields here, so a report can omit both. dateCode is a
     * var, so it can be reassigned after construction, and that change alters equals and hashCode.
     */
    data class AddReportRequest(
        val volume: Int?,
        val unit: Int?,
        val materialsReceived: String,
        val extraWork: String,
        val problemsDelays: String,
        val subcontractorProgress: String,
        val otherNotes: String,
        val jobId: String,
        val partNumber: String,
        val serialNumber: String,
        var dateCode: String
    )
}

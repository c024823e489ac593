/*
 * Room entity for the company table. It holds the server id, name, address and country fields. It
 * can be built empty, from every field, or from a CompanyResponse, and CompanyDao looks rows up by
 * the server id column.
 */
package com.mividor.sprayer.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mividor.sprayer.webservice.model.CompanyResponse

@Entity(tableName = "company")
class Company {

    /**
     * autoGenerate treats 0 as unset, so Room assigns a new id on insert when uid is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0

    /**
     * Stored in the company_id column, which CompanyDao.findCompanyByServerId queries.
     */
    @ColumnInfo(name = "company_id")
    var serverId: String = ""

    // Company name
    @ColumnInfo(name = "name")
    var name: String = ""

    @ColumnInfo(name = "address1")
    var address1: String = ""

    /**
     * Nullable but defaults to empty; a response can set it to null.
     */
    @ColumnInfo(name = "address2")
    var address2: String? = ""

    @ColumnInfo(name = "city")
    var city: String = ""

    @ColumnInfo(name = "postalCode")
    var postalCode: String = ""

    @ColumnInfo(name = "countryId")
    var countryId: String = ""

    @ColumnInfo(name = "countryName")
    var countryName: String = ""

    /**
     * The region id and name are also nullable, so a company can have no region.
     */
    @ColumnInfo(name = "countryRegionId")
    var countryRegionId: String? = ""

    @ColumnInfo(name = "countryRegionName")
    var countryRegionName: String? = ""

    constructor(
        uid: Long,
        serverId: String,
        name: String,
        address1: String,
        address2: String?,
        city: String,
        postalCode: String,
        countryId: String,
        countryName: String,
        countryRegionId: String?,
        countryRegionName: String?,
    ) {
        this.uid = uid
        this.serverId = serverId
        this.name = name
        this.address1 = address1
        this.address2 = address2
        this.city = city
        this.postalCode = postalCode
        this.countryId = countryId
        this.countryName = countryName
        this.countryRegionId = countryRegionId
        this.countryRegionName = countryRegionName
    }

    /**
     * Delegates with uid 0 and empty strings, so the nullable fields start as empty strings, not
     * null.
     */
    constructor() : this(0L, "", "", "", "", "", "", "", "", "", "")

    constructor(response: CompanyResponse) {
        serverId = response.companyId
        name = response.companyName
        address1 = response.companyAddressLine1
        address2 = response.companyAddressLine2
        city = response.companyCity
        postalCode = response.companyPostalCode
        countryId = response.companyCountryId
        countryName = response.companyCountryName
        countryRegionId = response.companyCountryRegionId
        countryRegionName = response.companyCountryRegionName
    }
}

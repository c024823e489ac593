package com.mividor.sprayer.webservice

import android.text.TextUtils
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.Company
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.LocalSettingsUtils
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.UserRolesUtils
import com.mividor.sprayer.webservice.model.CompanyResponse
import com.mividor.sprayer.webservice.model.LoginResponse
import com.mividor.sprayer.webservice.model.Region
import com.mividor.sprayer.webservice.model.UserInfo
import retrofit2.Call
import retrofit2.Response

// Account, company, password and country calls, each run through a background task or a queued request.
class Wrapper {

    fun createAccount(firstName: String, lastName: String, mobileNumber: String,
                      countryPhoneCode: String, confirmMobileNumber: String,
                      confirmCountryPhoneCode: String, email: String, password: String,
                      confirmPassword: String, countryId: String,
                      countryPhoneCodeId: String, isMailingListOn: Boolean,
                      isSoftwareLicenseAccepted: Boolean, callback: Callback) {
        object : AutoAsyncTask(true) {

            var error: String? = null

            override fun doInBackground(vararg p0: Void?): Void? {
                // Every network exception, not only IO failures, is caught and turned into an
                // error message, so the background task never throws here.
                val response: Response<LoginResponse>
                try {
                    response = services.createAccount(
                            Services.CreateAccountRequest(
                                    firstName, lastName, mobileNumber, countryPhoneCode,
                                    confirmMobileNumber, confirmCountryPhoneCode, email, password,
                                    confirmPassword, countryId, countryPhoneCodeId, isMailingListOn,
                                    isSoftwareLicenseAccepted)
                    ).execute()
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }


                // A non-2xx response leaves all local state untouched and only records the mapped
                // error.
                if (response.isSuccessful) {
                    val loginResponse = response.body()
                    // A 2xx reply with an empty body is reported as an error, and nothing is
                    // written locally.
                    if (loginResponse == null) {
                        error = mapError(response)
                        return null
                    }

                    // The phone country must be cached before building the User, because its
                    // two-letter code is passed into the User constructor.
                    ResourcesUtils.cachedUserPhoneCountry = MividorDatabase.get(context!!).countryDao()
                            .selectCountryByServerId(loginResponse.userInfo.countryPhoneCodeId)
                    val user = User(loginResponse, ResourcesUtils.cachedUserPhoneCountry?.alpha2Code)
                    // The row id from the insert is kept on the user so the role rows saved below
                    // can point to it.
                    user.uid = MividorDatabase.get(context).userDao().insert(user)

                    // Local settings are ensured before saving the login, since saveUserAsLoggedIn
                    // takes them as an argument.
                    val localSettings = LocalSettingsUtils.ensureLocalSettings(context, user)
                    UserPrefs.saveUserAsLoggedIn(context, user, localSettings)


                    if (loginResponse.userInfo.companyInfo != null) {
                        val company = Company(loginResponse.userInfo.companyInfo!!)
                        // Insert or update by server id, so a company already stored from an
                        // earlier login is overwritten instead of duplicated.
                        val companyExists = MividorDatabase.get(context).companyDao()
                                .findCompanyByServerId(company.serverId) != null
                        if (companyExists) {
                            MividorDatabase.get(context).companyDao().update(company = company)
                        } else {
                            company.uid = MividorDatabase.get(context).companyDao().insert(company)
                        }

                        UserPrefs.saveCompany(context, company)
                    }

                    // Roles are written only when the list is present and non-empty; otherwise
                    // role rows are left as they are.
                    if (loginResponse.userInfo.userRoles != null && !loginResponse.userInfo.userRoles.isEmpty()) {
                        UserRolesUtils.saveUserRolesInDb(context, loginResponse.userInfo.userRoles, user.uid)
                    }
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // The error is set only in doInBackground and read here after the task finishes,
                // so each task instance reports exactly one of success or error.
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error = error!!)
                }
            }
        }
    }

    fun updateAccount(firstName: String, lastName: String, mobileNumber: String,
                      countryPhoneCode: String, email: String, countryId: String,
                      countryPhoneCodeId: String, phoneCountry2Code: String, callback: Callback) {
        object : AutoAsyncTask(true) {

            var error: String? = null

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<UserInfo>
                try {
                    val user = UserPrefs.getCachedUser()
                    response = services.updateAccount(buildAuthorization(user),
                            Services.UpdateAccountRequest(firstName, lastName, mobileNumber,
                                    countryPhoneCode, email, countryId, countryPhoneCodeId)).execute()
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }

                if (response.isSuccessful) {
                    val userInfo = response.body()
                    if (userInfo == null) {
                        error = mapError(response)
                        return null
                    }

                    // The cached logged-in user is changed field by field rather than rebuilt, so
                    // its uid and fields the server does not return are kept.
                    val user = UserPrefs.getLoggedInUser(context) as User
                    user.firstName = userInfo.firstName
                    user.lastName = userInfo.lastName
                    user.phoneNumber = userInfo.phoneNumber
                    user.countryPhoneCode = userInfo.countryPhoneCode
                    user.phoneCountryServerId = userInfo.countryPhoneCodeId
                    user.email = userInfo.email
                    // countryCode comes from the caller's argument, not the response, since the
                    // server reply is not used for it here.
                    user.countryCode = phoneCountry2Code
                    user.countryId = userInfo.countryId
                    user.country = userInfo.country

                    MividorDatabase.get(context).userDao().update(user)
                    UserPrefs.updateUser(user)

                    // Both caches are refreshed from the local country table, so they are null if
                    // that table has no row with the server id.
                    ResourcesUtils.cachedUserCountry = MividorDatabase.get(context!!).countryDao().selectCountryByServerId(userInfo.countryId)
                    ResourcesUtils.cachedUserPhoneCountry = MividorDatabase.get(context).countryDao().selectCountryByServerId(userInfo.countryPhoneCodeId)
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error = error!!)
                }
            }
        }
    }


    fun userHasCompany(callback: Callback) {
        object : AutoAsyncTask(true) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<CompanyResponse?>
                try {
                    val user = UserPrefs.getCachedUser()
                    response = services.getUserCompany(authorization = buildAuthorization(user)).execute()
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }

                if (response.isSuccessful) {
                    // 204 counts as success in Retrofit but carries no body; it means the user has
                    // no company, so it returns with no error and nothing is saved, before the
                    // null-body check below would flag it.
                    if (response.code() == 204) {
                        return null
                    }

                    val companyInfo = response.body()

                    if (companyInfo == null) {
                        error = mapError(response)
                        return null
                    }

                    val company = Company(companyInfo)

                    // Only update is called, with no insert fallback, so this step relies on the
                    // company row already being stored locally.
                    MividorDatabase.get(context).companyDao().update(company)
                    UserPrefs.saveCompany(context, company)
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error = error!!)
                }
            }
        }
    }

    fun createOrUpdateCompany(companyName: String, addressLine1: String,
                              addressLine2: String, city: String, postalCode: String,
                              countryId: String, countryRegionId: String, callback: Callback) {
        object : AutoAsyncTask(true) {

            var error: String? = null

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<CompanyResponse>
                val company = UserPrefs.getCachedCompany()
                // A cached company selects the update call using its server id; with none cached,
                // a new company is created.
                val shouldUpdate = company != null
                try {
                    val user = UserPrefs.getCachedUser()
                    response = if (shouldUpdate) {
                        services.updateCompany(
                                authorization = buildAuthorization(user),
                                request = Services.UpdateCompanyRequest(
                                        company!!.serverId,
                                        companyName,
                                        addressLine1,
                                        addressLine2,
                                        city,
                                        postalCode,
                                        countryId,
                                        countryRegionId)).execute()
                    } else {
                        services.createCompany(
                                authorization = buildAuthorization(user),
                                request = Services.CreateCompanyRequest(
                                        companyName,
                                        addressLine1,
                                        addressLine2,
                                        city,
                                        postalCode,
                                        countryId,
                                        countryRegionId)).execute()
                    }
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }

                if (response.isSuccessful) {
                    val companyResponse = response.body()

                    if (companyResponse == null) {
                        error = mapError(response)
                        return null
                    }

                    val newCompany = Company(companyResponse)
                    val companyExists = MividorDatabase.get(context!!).companyDao()
                            .findCompanyByServerId(newCompany.serverId) != null

                    if (companyExists) {
                        MividorDatabase.get(context).companyDao().update(newCompany)
                    } else {
                        newCompany.uid = MividorDatabase.get(context).companyDao().insert(newCompany)
                    }

                    UserPrefs.saveCompany(context, newCompany)
                    // Called only after the company is saved, once the server has accepted the
                    // create or update.
                    refreshToken(true)
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error = error!!)
                }
            }
        }
    }


    fun changePassword(currentPassword: String, newPassword: String,
                       confirmPassword: String, callback: Callback) {
        // Unlike the other calls this one uses getLoggedInUser and enqueues on Retrofit's own
        // thread, so callback results arrive through Retrofit rather than onPostExecute.
        val user = UserPrefs.getLoggedInUser(context)
        services.changePassword(buildAuthorization(user),
                Services.ChangePasswordRequest(currentPassword, newPassword,
                        confirmPassword)).enqueue(object : retrofit2.Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        if (response.isSuccessful) {
                            callback.onSuccess(null)
                        } else {
                            callback.onError(mapError(response))
                        }
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        callback.onError(mapError(t))
                    }
                })
    }

    fun deactivate(callback: Callback) {
        object : AutoAsyncTask(true) {
            var error: String = ""

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<Boolean>
                val user = UserPrefs.getCachedUser()
                try {
                    response = services.deactivate(authorization = buildAuthorization(user)).execute()
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }

                if (response.isSuccessful) {
                    // A null body passes as success; only an explicit false body is turned into an
                    // error despite a 2xx code.
                    if (response.body() != null && !response.body()!!) {
                        // no desired server response, even if the response code is successful
                        error = mapError(response)
                    }
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // Here error starts as an empty string rather than null, so an empty mapped
                // message would also be reported as success.
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error = error)
                }
            }
        }
    }

    fun getCountryRegions(countryId: String, callback: Callback<List<Region>>) {
        services.getCountryRegions(countryId).enqueue(object : retrofit2.Callback<List<Region>> {
            override fun onResponse(call: Call<List<Region>>, response: Response<List<Region>>) {
                val regions = response.body()
                // A successful code with a null body is still reported through onError.
                if (response.isSuccessful && regions != null) {
                    callback.onSuccess(regions)
                } else {
                    callback.onError(mapError(response))
                }
            }

            override fun onFailure(call: Call<List<Region>>, t: Throwable) {
                callback.onError(mapError(t))
            }
        })
    }

    fun getAllCountries(callback: Callback<List<CountryDb>>) {
        object : AutoAsyncTask(true) {

            var error: String = ""
            var countryList: List<CountryDb> = emptyList()

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<List<CountryDb>>
                try {
                    response = services.getCountries().execute()
                } catch (throwable: Throwable) {
                    error = mapError(throwable)
                    return null
                }

                if (response.isSuccessful) {
                    val countries = response.body()
                    if (countries == null || countries.isEmpty()) {
                        error = mapError(response)
                        return null
                    }
                    countryList = countries

                    val countryPhoneCodes = ArrayList<CountryDb>()

                    for (country in countryList) {
                        // Looks up a drawable named after the lowercased three-letter code;
                        // getIdentifier returns 0 when no such drawable exists.
                        country.imgResourceId = context!!.resources.getIdentifier(country.alpha3Code.toLowerCase(),
                                "drawable", context!!.packageName)

                        countryPhoneCodes.add(country)
                    }

                    // delete the current records
                    MividorDatabase.get(context).countryDao().deleteAllCountries()
                    // add the new country list
                    MividorDatabase.get(context).countryDao().insertAllCountries(countryPhoneCodes)
                    // The list is cleared after the insert; countryList still holds the same
                    // objects for the callback.
                    countryPhoneCodes.clear()

                    // Read back after the insert so the cached default reflects the fresh rows;
                    // stays null if no row has code "US".
                    ResourcesUtils.cachedDefaultCountry = MividorDatabase.get(context).countryDao()
                            .selectCountryByAlphaCode2("US")
                } else {
                    error = mapError(response)
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // Success hands back countryList, which is only filled after a non-empty body; an
                // empty or null list is treated as an error, so callers never get an empty
                // success.
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess(countryList)
                } else {
                    callback.onError(error = error)
                }
            }
        }
    }
}

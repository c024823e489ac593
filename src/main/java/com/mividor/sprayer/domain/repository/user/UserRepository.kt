/*
 * Defines the account contract. Guest entry yields a User, and the other account calls just
 * complete or fail. Login and password recovery identify the account by a mobile number paired
 * with a country code.
 */
package com.mividor.sprayer.domain.repository.user

import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.domain.model.CreateAccount
import com.mividor.sprayer.domain.model.UpdateAccount

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Account operations exposed as Rx types.
 */
interface UserRepository {
    /**
     * Unlike the Completable calls, this delivers the resulting User to the caller.
     */
    fun continueAsGuest(): Single<User>
    fun createAccount(account: CreateAccount): Completable
    fun updateAccount(account: UpdateAccount): Completable
    fun login(mobileNumber: String, password: String, countryCode: String): Completable
    /**
     * Emits an InviteSource value instead of only signalling completion.
     */
    fun forgotPassword(mobileNumber: String, countryCode: String): Single<InviteSource>
    /**
     * Takes the new password and its confirmation as separate arguments, along with a code, all
     * keyed by phone and country code.
     */
    fun resetPassword(
        mobilePhone: String,
        countryCode: String,
        password: String,
        confirmPassword: String,
        code: String
    ): Completable
}

/*
 * Adapts the callback-based Wrapper web calls into RxJava Completables and Singles, and runs guest
 * login entirely against the local database. In each network method, Callback.onSuccess completes
 * or emits through the emitter, while onError wraps the message string in a plain Throwable.
 * Nothing is sent until a subscriber subscribes, and each subscription issues a new request. Guest
 * login runs three steps in a fixed order: find or insert the guest user row, delete that user's
 * local settings, then rebuild the settings and save the guest as the logged-in user.
 */
package com.mividor.sprayer.data.repository.user

import android.content.Context

import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.domain.model.CreateAccount
import com.mividor.sprayer.domain.model.UpdateAccount
import com.mividor.sprayer.domain.repository.user.UserRepository
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.LocalSettingsUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class UserRepositoryImpl(private val context: Context) : UserRepository {

    override fun createAccount(account: CreateAccount): Completable {
        // All fields are passed positionally, so their order must match the Wrapper.createAccount
        // parameter list exactly.
        return Completable.create { emitter ->
            Wrapper.get(context).createAccount(
                account.firstName,
                account.lastName,
                account.mobile,
                account.countryCode,
                account.confirmMobile,
                account.confirmCountryCode,
                account.email,
                account.password,
                account.confirmPassword,
                account.countryId,
                account.countryPhoneCodeId,
                account.promotionsChecked,
                account.softwareLicenseChecked,
                object : Callback<Void?> {
                    override fun onSuccess(data: Void?) {
                        emitter.onComplete()
                    }

                    override fun onError(error: String) {
                        // Only the message survives, so subscribers cannot tell network failures
                        // from server-side validation errors by type.
                        emitter.onError(Throwable(error))
                    }
                }
            )
        }
    }

    override fun updateAccount(account: UpdateAccount): Completable {
        return Completable.create { emitter ->
            Wrapper.get(context).updateAccount(
                account.firstName,
                account.lastName,
                account.mobile,
                account.countryCode,
                account.email,
                account.countryId,
                account.countryPhoneCodeId,
                account.alpha2Code,
                object : Callback<Void?> {
                    override fun onSuccess(data: Void?) {
                        emitter.onComplete()
                    }

                    override fun onError(error: String) {
                        emitter.onError(Throwable(error))
                    }
                }
            )
        }
    }

    override fun login(mobileNumber: String, password: String, countryCode: String): Completable {
        return Completable.create { emitter ->
            Wrapper.get(context).login(
                mobileNumber,
                password,
                countryCode,
                object : Callback<Void?> {
                    override fun onSuccess(data: Void?) {
                        emitter.onComplete()
                    }

                    override fun onError(error: String) {
                        emitter.onError(Throwable(error))
                    }
                }
            )
        }
    }

    override fun continueAsGuest(): Single<User> {
        // fromCallable runs the database work synchronously on the subscribing thread, and a
        // thrown exception becomes onError instead of a crash.
        return Single.fromCallable {
            // 1) Find or create guest
            val guest = findOrCreateGuest()

            // 2) Reset local_settings for guest
            deleteGuestSettings(guest.uid)
            // Settings are rebuilt only after the guest's old rows are deleted, so the settings
            // saved as logged in come from ensureLocalSettings after that deletion.
            setupGuestSettings(guest)

            guest
        }
    }

    override fun forgotPassword(mobileNumber: String, countryCode: String): Single<InviteSource> {
        return Single.create { emitter ->
            Wrapper.get(context).forgotPassword(
                mobileNumber,
                countryCode,
                object : Callback<InviteSource?> {
                    override fun onError(error: String) {
                        emitter.onError(Throwable(error))
                    }

                    override fun onSuccess(data: InviteSource?) {
                        // A null payload is reported as an error, because a Single cannot emit
                        // null.
                        if (data != null) {
                            emitter.onSuccess(data)
                        } else {
                            emitter.onError(Throwable("No data received"))
                        }
                    }
                }
            )
        }
    }

    /**
     * The server receives the code from the forgot-password step together with both password
     * fields.
     */
    override fun resetPassword(mobilePhone: String, countryCode: String, password: String, confirmPassword: String, code: String): Completable {
        return Completable.create { emitter ->
            Wrapper.get(context).resetPassword(
                mobilePhone, countryCode, password, confirmPassword, code,
                object : Callback<Void?> {
                    override fun onSuccess(data: Void?) {
                        emitter.onComplete()
                    }
                    override fun onError(error: String) {
                        emitter.onError(Throwable(error))
                    }
                }
            )
        }
    }

    /**
     * find or create user 'guest'
     */
    private fun findOrCreateGuest(): User {
        // find user in db by phone 'guest'
        var guest = MividorDatabase.get(context)
            .userDao().findByPhone("guest")
        // Without a row whose phone is "guest", User.Guest is inserted and the returned row id
        // becomes its uid. For example, an insert returning 5 sets uid 5, and
        // deleteGuestSettings(5) then clears that user's settings. An existing guest is written
        // back unchanged and keeps its stored uid.
        if (guest == null) {
            guest = User.Guest
            guest.uid = MividorDatabase.get(context)
                .userDao().insert(guest)
        } else {
            MividorDatabase.get(context)
                .userDao().update(guest)
        }
        return guest
    }

    /**
     * delete old guest settings
     */
    private fun deleteGuestSettings(uid: Long) {
        MividorDatabase.get(context)
            .localSettingsDao().deleteByUserId(uid)
    }

    /**
     * setup new guest settings
     */
    private fun setupGuestSettings(guest: User) {
        val guestSettings = LocalSettingsUtils.ensureLocalSettings(context, guest)
        val code = MividorApplication.languageCode
        // A null or empty language code leaves the language flag and the stored last language
        // untouched.
        if (!code.isNullOrEmpty()) {
            MividorApplication.didChangeLanguageOnLogin = true
            UserPrefs.setLastLanguage(context, code)
        }
        // Runs last, after the settings row exists, and records the guest together with those
        // settings as the current user.
        UserPrefs.saveUserAsLoggedIn(context, guest, guestSettings)
    }
}

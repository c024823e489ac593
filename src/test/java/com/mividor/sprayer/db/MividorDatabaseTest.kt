/*
 * MividorDatabaseTest checks that UserPrefs, with its cache cleared, loads the logged-in user back
 * from the users table with the same uid and fields, and that logOut leaves no logged-in user.
 */
package com.mividor.sprayer.db

import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MividorDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun loggedInUserIsReadBackFromTheDatabaseByPhone() {
        val user = User()
        user.firstName = "Ana"
        user.lastName = "Ruiz"
        user.accessToken = "token-1"
        user.phoneNumber = "5551234567"
        user.fullPhoneNumber = "15551234567"
        // insert returns the new row id, which is stored as uid so that the reloaded user can be
        // matched against it.
        user.uid = MividorDatabase[context].userDao().insert(user)

        UserPrefs.saveUserAsLoggedIn(context, user, null)
        // Drops the user UserPrefs holds in memory, so the read below cannot be answered from its
        // cache.
        UserPrefs.clearCache()

        val loaded = UserPrefs.getLoggedInUser(context)!!
        assertEquals(user.uid, loaded.uid)
        assertEquals("Ana", loaded.firstName)
        assertEquals("token-1", loaded.accessToken)

        UserPrefs.logOut(context)
        assertNull(UserPrefs.getLoggedInUser(context))
    }
}

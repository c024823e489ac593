/*
 * Validates user input: a password check that returns an error message or an empty string, and an
 * email check against Android's built-in address pattern.
 */
package com.mividor.sprayer.util

import android.content.Context
import android.util.Patterns

import com.mividor.sprayer.R

object ValidationUtils {

    /**
     * Helper method to validate password
     */
    fun validatePassword(context: Context, password: String): String {
        val hasUpperCase = "^(?=.*[A-Z]).+$".toRegex()
        val hasLowerCase = "^(?=.*?[a-z]).+$".toRegex()
        val hasNumber = "^(?=.*?[0-9]).+$".toRegex()

        // Checks run in order and the first failure wins, so "abcdefg1" passes the length check
        // but fails the uppercase one. The character classes are ASCII only, and an empty result
        // means the password is valid.
        return when {
            password.length < 8 -> {
                context.getString(R.string.password_too_short)
            }
            !hasUpperCase.matches(password) -> {
                context.getString(R.string.password_needs_uppercase)
            }
            !hasLowerCase.matches(password) -> {
                context.getString(R.string.password_needs_lowercase)
            }
            !hasNumber.matches(password) -> {
                context.getString(R.string.password_needs_digit)
            }
            else -> {
                ""
            }
        }
    }

    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}

/*
 * Stateless checks on login-form values that return a Boolean. They do not throw on empty input,
 * but a malformed regex passed to matchesRegex does throw.
 */
package app.modules.core.login

import android.util.Patterns

/** The checks of the login form's fields (the values come in trimmed). */
object LoginValidator {
    fun isEmpty(value: String): Boolean = value.isEmpty()

    fun isEmail(value: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(value).matches()

    /** True when the whole of [value] matches [regex]; a site without a loginIDRegex accepts any ID. */
    fun matchesRegex(regex: String, value: String): Boolean = regex.isEmpty() || Regex(regex).matches(value)

    fun isPasswordValid(password: String): Boolean = password.isNotEmpty()
}

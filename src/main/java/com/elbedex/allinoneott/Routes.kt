/*
 * String constants naming the login, profile and see-all routes, shared wherever those routes are
 * referenced.
 */
package com.elbedex.allinoneott

object Routes {
    const val LOGIN = "login"
    const val PROFILE = "profile"
    const val SEE_ALL = "see_all"
}

/*
 * Keeps login state, user details and a watch history in one private SharedPreferences file that
 * every method opens by the same name. The history is a Gson-encoded JSON array of VideoItem,
 * decoded, edited in memory and written back whole, newest first and at most ten long. logout
 * clears the whole file, history included.
 */
package com.elbedex.allinoneott

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AppManager {
    private const val PREF_NAME = "netmirror_prefs"
    private const val KEY_HISTORY = "watch_history"
    private const val KEY_IS_LOGGED_IN = "is_logged_in"
    private const val KEY_USER_EMAIL = "user_email"
    private const val KEY_USER_NAME = "user_name"
    private const val KEY_VALID_UNTIL = "valid_until"

    fun isSecure(context: Context): Boolean = true

    /**
     * All four values go in one edit, and apply updates the in-memory copy at once.
     */
    fun setLoginState(context: Context, isLoggedIn: Boolean, email: String, name: String, validUntil: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_IS_LOGGED_IN, isLoggedIn)
            .putString(KEY_USER_EMAIL, email)
            .putString(KEY_USER_NAME, name)
            .putString(KEY_VALID_UNTIL, validUntil)
            .apply()
    }

    /**
     * Missing keys give an empty email, name "User" and validity "Unknown", as after logout.
     */
    fun getUserDetails(context: Context): Triple<String, String, String> {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // El Operador Elvis (?:) previene crashes por nulls en SharedPreferences
        val email = prefs.getString(KEY_USER_EMAIL, "") ?: ""
        val name = prefs.getString(KEY_USER_NAME, "User") ?: "User"
        val valid = prefs.getString(KEY_VALID_UNTIL, "Unknown") ?: "Unknown"
        return Triple(email, name, valid)
    }

    fun isLoggedIn(context: Context): Boolean {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_LOGGED_IN, false)
    }

    fun logout(context: Context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /**
     * Returns false for "Lifetime", empty text, "newuser" in any case, and any string that fails
     * to parse, so the "Unknown" default counts as not expired.
     */
    fun isSubscriptionExpired(validUntil: String): Boolean {
        if (validUntil == "Lifetime" || validUntil.isEmpty() || validUntil.equals("newuser", ignoreCase = true)) return false
        return try {
            // Parsing uses the device's default time zone, so one string can mean different
            // instants on different devices.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val expiryDate = sdf.parse(validUntil)
            Date().after(expiryDate)
        } catch (e: Exception) { false }
    }

    /**
     * Skips live items and positions below 5000, so an early stop leaves the history untouched.
     */
    fun saveProgress(context: Context, item: VideoItem, position: Long) {
        if (item.isLive || position < 5000) return
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val json = prefs.getString(KEY_HISTORY, "[]")
        val type = object : TypeToken<ArrayList<VideoItem>>() {}.type
        val list: ArrayList<VideoItem> = Gson().fromJson(json, type) ?: ArrayList()

        // Removing the same id before inserting at index 0 keeps one entry per id and moves a
        // replayed item to the front.
        list.removeAll { it.id == item.id }
        list.add(0, item.copy(savedPosition = position))

        // With eleven entries, subList(10, 11) drops only the oldest.
        if (list.size > 10) list.subList(10, list.size).clear()
        prefs.edit().putString(KEY_HISTORY, Gson().toJson(list)).apply()
    }

    fun getHistory(context: Context): List<VideoItem> {
        val json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_HISTORY, "[]")
        val type = object : TypeToken<List<VideoItem>>() {}.type
        return Gson().fromJson(json, type) ?: emptyList()
    }

    /**
     * Deletes every entry with this id; an absent id rewrites the list unchanged.
     */
    fun removeFromHistory(context: Context, item: VideoItem) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val json = prefs.getString(KEY_HISTORY, "[]")
        val type = object : TypeToken<ArrayList<VideoItem>>() {}.type
        val list: ArrayList<VideoItem> = Gson().fromJson(json, type) ?: ArrayList()

        list.removeAll { it.id == item.id } // Filtra la pelicula a borrar

        prefs.edit().putString(KEY_HISTORY, Gson().toJson(list)).apply()
    }
}

/*
 * Nullable entry model holding title, sid, portrait and landscape strings.
 */
package com.elbedex.allinoneott

data class ApiItem(
    val title: String?,
    val sid: String?,
    val portrait: String?,
    val landscape: String?
)

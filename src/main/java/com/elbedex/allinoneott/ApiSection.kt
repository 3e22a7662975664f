/*
 * Named section with slug and a nullable list of ApiItem.
 */
package com.elbedex.allinoneott

data class ApiSection(
    val name: String?,
    val slug: String?,
    val items: List<ApiItem>?
)

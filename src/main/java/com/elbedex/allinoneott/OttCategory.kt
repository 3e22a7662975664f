/*
 * Groups content items under a category name, with a logo and adult value; every field is
 * nullable.
 */
package com.elbedex.allinoneott

data class OttCategory(
    val name: String?,
    val items: List<OttItem>?,
    val logo: String?,
    val adult: String?
)

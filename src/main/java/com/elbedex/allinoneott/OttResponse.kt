/*
 * Top-level content payload pairing a hero item list with categories; either may be null.
 */
package com.elbedex.allinoneott

data class OttResponse(val hero: List<OttItem>?, val categories: List<OttCategory>?)

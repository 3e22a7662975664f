/*
 * One tab's id, title, icon and API URL, all required.
 */
package com.elbedex.allinoneott

data class TabItem(
    val id: String,
    val title: String,
    val icon: String,
    val api_url: String
)

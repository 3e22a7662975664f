/*
 * A Gson TypeToken that keeps the List<ApiSection> element type for deserialization.
 */
package com.elbedex.allinoneott

import com.google.gson.reflect.TypeToken

class SectionListType internal constructor() : TypeToken<List<ApiSection>>()

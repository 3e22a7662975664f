package com.elbedex.allinoneott

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Fetches the master config and copies its non-empty fields into DynamicConfig; the global headers
 * come from their own URL. A failed fetch leaves the defaults and gives null.
 */
suspend fun loadMasterConfig(): MasterConfig? {
    val config = try {
        Gson().fromJson(fetchText(DynamicConfig.MASTER_CONFIG_URL), MasterConfig::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    } ?: return null
    if (config.main_json_url.isNotEmpty()) DynamicConfig.MAIN_JSON_URL = config.main_json_url
    if (config.slider_json_url.isNotEmpty()) DynamicConfig.SLIDER_JSON_URL = config.slider_json_url
    if (config.auth_api_url.isNotEmpty()) DynamicConfig.AUTH_API_URL = config.auth_api_url
    if (config.detail_api_base.isNotEmpty()) DynamicConfig.DETAIL_API_BASE = config.detail_api_base
    if (config.widget_api_base.isNotEmpty()) DynamicConfig.WIDGET_API_BASE = config.widget_api_base
    if (config.app_logo.isNotEmpty()) DynamicConfig.APP_LOGO_URL = config.app_logo
    if (config.global_headers_url.isNotEmpty()) {
        try {
            val type = object : TypeToken<Map<String, String>>() {}.type
            DynamicConfig.globalHeaders = Gson().fromJson(fetchText(config.global_headers_url), type) ?: mapOf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return config
}

package com.elbedex.allinoneott

object DynamicConfig {
    /**
     * The one setting that points the app at a backend: the master config fills the others.
     */
    var MASTER_CONFIG_URL = "https://backend.example/app/master.json"

    var MAIN_JSON_URL = ""

    var SLIDER_JSON_URL = "https://backend.example/demo/slider.json"
    var AUTH_API_URL = "https://backend.example/app/authapp.php"
    /**
     * These bases end in a query parameter, so callers append the value directly.
     */
    var DETAIL_API_BASE = "https://backend.example/demo/detail?id="

    var WIDGET_API_BASE = "https://backend.example/demo/widget?slug="

    var SEARCH_API_URL = "https://backend.example/demo/search?s="

    /**
     * Replaced as a whole map rather than edited in place.
     */
    var globalHeaders: Map<String, String> = mapOf()

    val defaultAppHeaders = mapOf(
        "Referer" to "https://bongobd.com/",
        "Origin" to "https://bongobd.com",
        "User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/145.0.0.0 Safari/537.36"
    )

    var APP_LOGO_URL = "https://site.example/logo.png"
}

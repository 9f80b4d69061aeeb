/*
 * Compile-time settings read as constants: app identity strings, a base URL, API endpoint values,
 * and analytics and contact feature switches, all currently false.
 */
package com.quarara.m3

object Constant {
    const val PACKAGE_NAME = "com.quarara.m3"
    const val APP_NAME = "M3"

    const val BASE_URL = "https://service.example/m3"

    const val API_CODE = ""
    const val API_OPLINK = ""
    const val API_AUTH = ""
    const val API_URL = ""

    // flags
    const val ENABLE_APPS_FLYER: Boolean = false
    const val ENABLE_FB_SDK = false
    const val ENABLE_FIREBASE_ANALYTICS: Boolean = false
    const val CONTACT_SETTINGS: Boolean = false

    // API keys
    const val APPSFLYER_DEV_KEY = ""

    //Debug flags
    const val APPSFLYER_DEBUG = false
}

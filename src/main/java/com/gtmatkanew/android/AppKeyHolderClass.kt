package com.gtmatkanew.android

/** The key that the app's server asks for on every call. */
class AppKeyHolderClass {
    /**
     * Sent as app_key in the login and OTP request bodies; the test run sends the same value.
     */
    val appKey: String = "apponline-7f3c21"
}

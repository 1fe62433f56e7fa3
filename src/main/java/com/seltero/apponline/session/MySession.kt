/*
 * Exposes session values as properties whose delegates read and write the session preferences file
 * on every access. Each property's name is its key, so separate instances see the same data.
 */
package com.seltero.apponline.session

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The logged-in user's session, kept in the app's shared preferences under each member's name. */
class MySession(context: Context) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    var session_userid by text("")
    var session_username by text("")
    var session_usermobile by text("")
    var session_Whatappnumber by text("")
    /**
     * Reads en until a language is written, for example after ChooseLanguageActivity stores hi.
     */
    var languageCode by text("en")
    /**
     * Stays false until LoginActivity sets it after a successful login.
     */
    var login by flag(false)
    var notificationStatus by flag(true)

    private fun text(default: String) = object : ReadWriteProperty<MySession, String> {
        override fun getValue(thisRef: MySession, property: KProperty<*>) =
            prefs.getString(property.name, default) ?: default

        // apply updates memory at once and writes to disk in the background.
        override fun setValue(thisRef: MySession, property: KProperty<*>, value: String) =
            prefs.edit().putString(property.name, value).apply()
    }

    private fun flag(default: Boolean) = object : ReadWriteProperty<MySession, Boolean> {
        override fun getValue(thisRef: MySession, property: KProperty<*>) =
            prefs.getBoolean(property.name, default)

        override fun setValue(thisRef: MySession, property: KProperty<*>, value: Boolean) =
            prefs.edit().putBoolean(property.name, value).apply()
    }
}

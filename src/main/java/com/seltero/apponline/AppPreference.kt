package com.seltero.apponline

import android.content.Context

/** Values that other screens read, kept in the app's shared preferences. */
object AppPreference {
    fun savePreference(context: Context, key: String, value: String) {
        // This file is apart from MySession's "session". apply updates memory at once and the disk
        // later.
        context.getSharedPreferences("app_preference", Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}

package com.seltero.apponline

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.widget.Toast
import java.util.Locale

/** Actions that the screens share: chats, sharing, messages and the app's language. */
object AppDelegate {
    fun openWhatsapp(number: String, context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=$number")))
    }

    fun openTelegramByPhone(context: Context, number: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/+$number")))
    }

    /** Shares the dashboard's share message through the system's chooser. */
    fun shareApp(activity: HomeActivity) {
        // A null title leaves the chooser with the system's own heading.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.Share_msg)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /** Applies the language to the process and to the app's resources, for screens opened next. */
    fun ChangeLanguage(activity: Activity, code: String) {
        val locale = Locale(code)
        Locale.setDefault(locale)
        val resources = activity.applicationContext.resources
        // Works on a copy of the current configuration, so only the locale changes.
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        // Screens already open keep their old texts until they are created again.
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}

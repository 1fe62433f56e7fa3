package com.seltero.apponline

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.gtmatkanew.android.AppKeyHolderClass
import com.seltero.apponline.retrofit.RetrofitClient
import com.seltero.apponline.session.MySession
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The host's part in running the app: a device id, the server stand-in, screens as they open. */
class AppRun(port: Int = 0, edit: StandInServer.() -> Unit = {}) {
    val app = RuntimeEnvironment.getApplication()
    val server = StandInServer().apply(edit).start(port)
    val session = MySession(app)

    init {
        // Set before any screen opens, so the device_id the app sends equals DEVICE.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        RetrofitClient.baseUrl = server.url
    }

    /** The first user of the stand-in's data, who has logged in on this device before. */
    val user get() = server.users()[0]

    fun loginSession() {
        server.answer("userLogin", JsonObject().apply {
            addProperty("app_key", AppKeyHolderClass().appKey)
            addProperty("mobile", user["mobile"].asString)
            addProperty("password", user["password"].asString)
            addProperty("device_id", DEVICE)
        }, server.url)
        // The session is written just as a real login writes it, so LoginActivity goes straight to
        // the home screen.
        session.session_userid = user["token"].asString
        session.session_username = user["name"].asString
        session.session_usermobile = user["mobile"].asString
        session.login = true
    }

    /** Idles the main looper until what is asked for holds, while the replies come in. */
    fun waitFor(what: () -> Boolean): Boolean {
        // Up to 250 rounds of 20 ms, about five seconds, before giving up.
        repeat(250) {
            // Replies are posted to the main looper, so it has to be idled for them to run.
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Opens the screen that an intent names, as the system would. */
    fun <T : Activity> open(intent: Intent): T {
        // An explicit component is used as it is; otherwise the intent is resolved the way the
        // system would.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName((intent.component ?: intent.resolveActivity(app.packageManager)).className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The home screen of a logged-in user, once the dashboard, limits and lists are in. */
    fun home(): HomeActivity {
        loginSession()
        val home = open<HomeActivity>(Intent(app, HomeActivity::class.java))
        waitFor { loaded(home) }
        return home
    }

    // Loaded means the balance shows with ₹, the Gali Desawar list is bound, the transfer limit
    // has arrived and the spinner is gone.
    fun loaded(home: HomeActivity) = home.findViewById<TextView>(R.id.tvAmount).text.startsWith("₹") &&
        home.findViewById<RecyclerView>(R.id.galidesawarRecyclerview).adapter != null &&
        home.Max_Transfer != "0" && home.progressBar.visibility == View.GONE

    fun stop() = server.stop()

    companion object {
        const val DEVICE = "5f2c9a71d04be836"

        /** The texts that a screen shows, in order. */
        fun texts(view: View): List<String> = when {
            // A hidden view and all of its children count as showing nothing.
            view.visibility != View.VISIBLE -> emptyList()
            // Blank texts are dropped, so empty labels do not shift the order.
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}

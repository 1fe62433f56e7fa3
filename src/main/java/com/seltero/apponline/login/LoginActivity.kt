/*
 * Acts as the entry screen. When the stored session already says logged in, it forwards to home at
 * once. Otherwise it validates the two fields and posts the credentials with the app key and
 * device id. On a true status it saves the returned user into the session before opening home.
 */
package com.seltero.apponline.login

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.gtmatkanew.android.AppKeyHolderClass
import com.seltero.apponline.HomeActivity
import com.seltero.apponline.R
import com.seltero.apponline.retrofit.RetrofitClient
import com.seltero.apponline.retrofit.onReply
import com.seltero.apponline.session.MySession

/** The launcher: a logged-in user goes straight to the home screen, anyone else logs in here. */
class LoginActivity : AppCompatActivity() {
    lateinit var session: MySession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = MySession(applicationContext)
        if (session.login) {
            openHome()
            // Returning skips inflating the login layout for a screen that is already finishing.
            return
        }
        setContentView(R.layout.activity_login)
        val mobile = findViewById<EditText>(R.id.etMobile)
        val password = findViewById<EditText>(R.id.etPassword)
        findViewById<Button>(R.id.btnLogin).setOnClickListener {
            // Both checks run before the guard, so every empty field gets its own error at once.
            if (mobile.text.isEmpty()) mobile.error = "Can't be empty!"
            if (password.text.isEmpty()) password.error = "Can't be empty!"
            if (mobile.text.isNotEmpty() && password.text.isNotEmpty()) {
                login(mobile.text.toString(), password.text.toString())
            }
        }
    }

    private fun login(mobile: String, password: String) {
        val params = JsonObject()
        params.addProperty("app_key", AppKeyHolderClass().appKey)
        params.addProperty("env_type", "Prod")
        params.addProperty("mobile", mobile)
        params.addProperty("password", password)
        params.addProperty("device_id", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
        RetrofitClient.service.userLogin(params).onReply(this) { body ->
            if (body?.get("status")?.asString == "true") {
                // The server's unique_token becomes session_userid, which the one-time code screen
                // later sends back as unique_token.
                session.session_userid = body.get("unique_token").asString
                session.session_username = body.get("user_name").asString
                session.session_usermobile = body.get("mobile").asString
                // The login flag is written last, after the user fields it vouches for.
                session.login = true
                openHome()
            } else {
                // A null body, as for an error reply, falls back to Login failed.
                Toast.makeText(applicationContext, body?.get("msg")?.asString ?: "Login failed", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun openHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}

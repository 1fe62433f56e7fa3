/*
 * Requests a code as soon as the screen is created and toasts the server's message. On a non-empty
 * entry it posts the code for checking and finishes with the outcome. Both calls share one request
 * body shape.
 */
package com.seltero.apponline.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonObject
import com.gtmatkanew.android.AppKeyHolderClass
import com.seltero.apponline.R
import com.seltero.apponline.retrofit.RetrofitClient
import com.seltero.apponline.retrofit.onReply
import com.seltero.apponline.session.MySession

/**
 * Sends a one-time code to the user's mobile and checks the code typed. Its result is RESULT_OK
 * with the extra "Result": "Success" when the server verified it; Back leaves RESULT_CANCELED.
 */
class OtpVerifyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp_verify)
        // Runs on every creation of the screen, so a recreated screen asks for another code.
        RetrofitClient.service.sendOtp(params()).onReply(this) { body ->
            Toast.makeText(applicationContext, body?.get("msg")?.asString, Toast.LENGTH_LONG).show()
        }
        val otp = findViewById<EditText>(R.id.etOtp)
        findViewById<Button>(R.id.btnVerify).setOnClickListener {
            if (otp.text.isEmpty()) {
                otp.error = "Can't be empty!"
                return@setOnClickListener
            }
            // A fresh body from params, so the otp property never reaches the sendOtp request.
            val params = params()
            params.addProperty("otp", otp.text.toString())
            RetrofitClient.service.verifyOtp(params).onReply(this) { body ->
                val verified = body?.get("status")?.asString == "true"
                // Any reply ends the screen with RESULT_OK, and only the extra tells Success from
                // Failed; a failed connection leaves the screen open.
                setResult(RESULT_OK, Intent().putExtra("Result", if (verified) "Success" else "Failed"))
                finish()
            }
        }
    }

    private fun params(): JsonObject {
        val params = JsonObject()
        params.addProperty("app_key", AppKeyHolderClass().appKey)
        params.addProperty("env_type", "Prod")
        params.addProperty("unique_token", MySession(this).session_userid)
        return params
    }
}

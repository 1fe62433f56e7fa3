/*
 * Stores the language picked by button in the session, applies it to the app's resources and then
 * restarts the home screen on a new task.
 */
package com.seltero.apponline

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.seltero.apponline.session.MySession

/** Saves the chosen language and opens the home screen again in it. */
class ChooseLanguageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_language)
        findViewById<Button>(R.id.btnEnglish).setOnClickListener { choose("en") }
        findViewById<Button>(R.id.btnHindi).setOnClickListener { choose("hi") }
    }

    private fun choose(code: String) {
        MySession(this).languageCode = code
        AppDelegate.ChangeLanguage(this, code)
        val intent = Intent(this, HomeActivity::class.java)
        // Clearing the task drops every screen drawn in the old language, so Back cannot return to
        // one of them.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }
}

/*
 * Covers the login screen reached through the launcher intent, and the two ways out of home that
 * touch the session: logout and language choice. Some tests log in through the form against the
 * server's users. Others start with a logged-in session. Each then reads the session from AppRun
 * to check what the app saved.
 */
package com.seltero.apponline

import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import com.seltero.apponline.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    /**
     * The manifest's launcher activity is expected to be LoginActivity.
     */
    private fun launcher(): LoginActivity =
        run.open(run.app.packageManager.getLaunchIntentForPackage(run.app.packageName)!!)

    private fun login(screen: LoginActivity, mobile: String, password: String) {
        screen.findViewById<EditText>(R.id.etMobile).setText(mobile)
        screen.findViewById<EditText>(R.id.etPassword).setText(password)
        click(screen, R.id.btnLogin)
    }

    @Test
    fun launcherOpensHomeAtOnceForALoggedInUser() {
        start().loginSession()
        val screen = launcher()
        // With a session already logged in, the launcher finishes at once and starts home without
        // the form being used.
        assertTrue(screen.isFinishing)
        assertEquals(HomeActivity::class.java.name, next(screen)?.component?.className)
    }

    @Test
    fun loginSavesTheSessionAndHomeStays() {
        start()
        val screen = launcher()
        login(screen, "9000000001", "secret1")
        run.waitFor { screen.isFinishing }
        val intent = next(screen)!!
        assertEquals(HomeActivity::class.java.name, intent.component?.className)
        // The server's login reply carries the user's token as unique_token, and the app is
        // expected to save it as session_userid.
        assertEquals("tok-ravi-1", run.session.session_userid)
        assertEquals("Ravi Kumar", run.session.session_username)
        assertEquals("9000000001", run.session.session_usermobile)
        assertTrue(run.session.login)

        val home = run.open<HomeActivity>(intent)
        // Login recorded this device with security_pin_status and logout_status both at 0, so home
        // is expected to load and open nothing.
        assertTrue(run.waitFor { run.loaded(home) })
        assertNull(next(home))
        assertTrue(run.session.login)
        // The avatar letter is the first letter of the saved user name, "Ravi Kumar".
        assertEquals("R", text(home, R.id.userFirstLetter))
    }

    @Test
    fun loginRefusesEmptyFieldsAndAWrongPassword() {
        start()
        val screen = launcher()
        login(screen, "", "")
        // Both empty fields are flagged on the same click.
        assertEquals("Can't be empty!", screen.findViewById<EditText>(R.id.etMobile).error)
        assertEquals("Can't be empty!", screen.findViewById<EditText>(R.id.etPassword).error)

        login(screen, "9000000001", "wrong")
        run.waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The server answers a wrong password with status false and this message, and the app is
        // expected to show it as a toast.
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast())
        assertFalse(run.session.login)
        assertNull(next(screen))
    }

    @Test
    fun logoutAsksFirstThenOpensLoginInEnglish() {
        val home = start().home()
        // Hindi is set before logout so the test can check that logout resets the language to
        // "en".
        run.session.languageCode = "hi"
        click(home, R.id.menuItemLogout)
        // Declining the confirmation dialog must keep the session and open no screen.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(run.session.login)
        assertNull(next(home))

        click(home, R.id.menuItemLogout)
        answer(DialogInterface.BUTTON_POSITIVE)
        val intent = next(home)!!
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        assertFalse(run.session.login)
        assertEquals("en", run.session.languageCode)
    }

    @Test
    fun chosenLanguageIsTheOneHomeOpensIn() {
        val home = start().home()
        click(home, R.id.chooseLanguage)
        val chooser = run.open<ChooseLanguageActivity>(next(home)!!)
        click(chooser, R.id.btnHindi)
        assertEquals("hi", run.session.languageCode)
        val again = run.open<HomeActivity>(next(chooser)!!)
        // A Hindi label on the reopened home shows that the chosen language is applied when home
        // starts.
        assertEquals("मुख्य गेम", text(again, R.id.homemaingame))
    }
}

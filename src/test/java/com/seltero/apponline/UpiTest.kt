/*
 * Tests saving a UPI number from the home menu. The entry opens a dialog prefilled from the server
 * and checks the number typed. It then starts OtpVerifyActivity for a result; after a verified
 * code, home sends the number and the server stores it on the user. askToVerify and verify split
 * this path so a test can change or stop it midway. The test opens the OTP screen itself, so its
 * result reaches home through receiveResult.
 */
package com.seltero.apponline

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.seltero.apponline.login.OtpVerifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class UpiTest : AppTest() {
    private fun input() = dialog().findViewById<EditText>(R.id.txt_input)!!

    /** Opens a UPI entry's dialog, types the number and asks for its verification. */
    private fun askToVerify(home: HomeActivity, entry: Int, number: String): Intent {
        click(home, entry)
        input().setText(number)
        dialog().findViewById<View>(R.id.btn_okay)!!.performClick()
        return shadowOf(home).nextStartedActivityForResult.intent
    }

    /** Types a code into the verification screen and hands its result back to the home screen. */
    private fun verify(home: HomeActivity, intent: Intent, code: (String) -> String): String? {
        // The server keys codes by user token; clearing them first means the code read below is
        // the one this screen asked for.
        run.server.otps.clear()
        val screen = run.open<OtpVerifyActivity>(intent)
        run.waitFor { run.server.otps.isNotEmpty() }
        // The lambda gets the real code: { it } sends it unchanged, while { "0000" } sends a wrong
        // one.
        screen.findViewById<EditText>(R.id.etOtp).setText(code(run.server.otps.values.first()))
        click(screen, R.id.btnVerify)
        run.waitFor { screen.isFinishing }
        // The test opened the OTP screen, not home, so the screen's result code and intent are
        // handed to home by hand.
        shadowOf(home).receiveResult(intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        run.waitFor { !home.progressBar.isShown }
        // "Result" holds "Success" or "Failed", as the tests below expect.
        return shadowOf(screen).resultIntent.getStringExtra("Result")
    }

    @Test
    fun aVerifiedNumberIsSentKeptAndPrefilled() {
        val home = start().home()
        click(home, R.id.menuItempaytm)
        // The dialog is prefilled with the user's saved paytm_number from the server's data.
        assertEquals("9000000011", input().text.toString())
        val ok = dialog().findViewById<View>(R.id.btn_okay)!!
        input().setText("")
        ok.performClick()
        assertEquals("Can't be empty!", input().error)
        input().setText("12345")
        ok.performClick()
        // A five-digit number is refused, while the ten-digit one below is accepted.
        assertEquals("Invalid number!", input().error)
        input().setText("9123456789")
        ok.performClick()
        val asked = shadowOf(home).nextStartedActivityForResult
        // The intent tells the OTP screen which screen asked for it.
        assertEquals("UserWalletPaisa", asked.intent.getStringExtra("calling_activity"))

        val screen = run.open<OtpVerifyActivity>(asked.intent)
        run.waitFor { run.server.otps.isNotEmpty() }
        click(screen, R.id.btnVerify)
        // An empty code is refused on the OTP screen before any verification happens.
        assertEquals("Can't be empty!", screen.findViewById<EditText>(R.id.etOtp).error)
        assertEquals("Success", verify(home, asked.intent) { it })
        run.waitFor { ShadowToast.getTextOfLatestToast() == "Number saved successfully" }
        // With upi_type 1 the server saves the number into paytm_number.
        assertEquals("9123456789", run.user["paytm_number"].asString)
        assertEquals("Number saved successfully", ShadowToast.getTextOfLatestToast())
        click(home, R.id.menuItempaytm)
        assertEquals("9123456789", input().text.toString())
    }

    @Test
    fun aUserWithNoSavedNumberGetsAnEmptyDialog() {
        // Only paytm_number is blanked, so the dialog must come up empty for that entry.
        val home = start { users()[0].addProperty("paytm_number", "") }.home()
        val settled = System.currentTimeMillis() + 1000
        // This waits a second of real time so home's payment details reply has arrived before the
        // dialog opens.
        run.waitFor { System.currentTimeMillis() > settled }
        click(home, R.id.menuItempaytm)
        assertEquals("", input().text.toString())
    }

    @Test
    fun aWrongCodeOrBackGivesTheRedSnackbarAndSendsNothing() {
        val home = start().home()
        val intent = askToVerify(home, R.id.menuItemgpay, "9123456780")
        // The server's codes run from 1000 to 9999, so "0000" can never match.
        assertEquals("Failed", verify(home, intent) { "0000" })
        assertTrue(snackbar(home)!!.startsWith("Something went wrong!"))
        // Idling the main looper for five seconds lets the snackbar time out, so no snackbar text
        // is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(snackbar(home))

        // A cancelled result with no intent must also end in the failure snackbar.
        shadowOf(home).receiveResult(askToVerify(home, R.id.menuItemphonepe, "9123456781"), Activity.RESULT_CANCELED, null)
        run.waitFor { true }
        assertTrue(snackbar(home)!!.startsWith("Something went wrong!"))
        // Neither the failed nor the cancelled attempt may reach the server, so both fields stay
        // empty.
        assertEquals("" to "", run.user["google_pay_number"].asString to run.user["phone_pay_number"].asString)
    }

    @Test
    fun eachKindReachesTheServerInItsOwnField() {
        val home = start().home()
        for ((entry, field) in listOf(R.id.menuItempaytm to "paytm_number", R.id.menuItemgpay to "google_pay_number",
            R.id.menuItemphonepe to "phone_pay_number")) {
            // The view id makes each entry's number differ. For example, an id of 2131230999 gives
            // "987652131230999", whose last ten digits are "2131230999".
            val number = "98765$entry".takeLast(10)
            shadowOf(home).receiveResult(askToVerify(home, entry, number), Activity.RESULT_OK,
                Intent().putExtra("Result", "Success"))
            // The field name is the assertion message; the wait also needs home's progress bar
            // gone before the next entry is tried.
            assertTrue(field, run.waitFor { run.user[field].asString == number && !home.progressBar.isShown })
        }
    }
}

/*
 * Drives the logged-in home screen through its controls and checks what each one starts. It covers
 * the notification switch and push token reaching the server, and every drawer, button and
 * bottom-bar entry opening its screen with the right extras. It also checks the contact and share
 * links, the exit dialog and the headline link.
 */
package com.seltero.apponline

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Switch
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.seltero.apponline.bating.BatTimeActivity
import com.seltero.apponline.bating.ToperHistoryActivity
import com.seltero.apponline.common.ContactUs
import com.seltero.apponline.common.GameRates
import com.seltero.apponline.common.HowtoplayActivity
import com.seltero.apponline.profile.AddBankDetailsActivity
import com.seltero.apponline.profile.PasswordBadloActivity
import com.seltero.apponline.profile.ProfileDetails
import com.seltero.apponline.realtask.GalidesawarGameActivity
import com.seltero.apponline.realtask.RealStarlineActivity
import com.seltero.apponline.transfer.UserWalletActivity
import com.seltero.apponline.web.ChartDraw
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class ActionsTest : AppTest() {
    /** Runs the drawer's slide to its end, as frames drawn one after another would. */
    private fun settle(drawer: DrawerLayout) = repeat(40) {
        // computeScroll advances the drawer's settling animation one step, and 40 idles of 20 ms
        // give it 800 ms of main-looper time.
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    @Test
    fun notificationSwitchIsSentKeptAndComesBack() {
        // home logs in on the server, opens the screen and waits until balance, lists and limits
        // are loaded.
        val home = start().home()
        val switch = home.findViewById<Switch>(R.id.notificationSwitch)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertEquals("Notification Disabled", ShadowToast.getTextOfLatestToast())
        // waitFor idles and polls for about five seconds while the disable request reaches the
        // server's user record.
        assertTrue(run.waitFor { run.user["notification_status"].asString == "0" })
        // A fresh home screen must read the saved state and show the switch off.
        val again = run.open<HomeActivity>(Intent(run.app, HomeActivity::class.java))
        assertFalse(again.findViewById<Switch>(R.id.notificationSwitch).isChecked)
    }

    @Test
    fun pushTokenReachesTheServer() {
        start().home()
        // The token from messaging must equal the one the home screen posted for this user.
        val token = FirebaseMessaging.getInstance().token.result
        assertTrue(run.waitFor { run.user["fcm_token"].asString == token })
    }

    @Test
    fun everyEntryOpensItsScreenWithItsExtras() {
        val home = start().home()
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Both wallet screens are expected to receive transfer and withdraw status as 1.
        val wallet = mapOf("transfer_status" to "1", "withdraw_status" to "1")
        val drawerEntries = listOf(
            Triple(R.id.menuItemUserProfile, ProfileDetails::class, emptyMap()),
            Triple(R.id.menuItemUserWallet, UserWalletActivity::class, wallet),
            Triple(R.id.addBankDetails, AddBankDetailsActivity::class, emptyMap()),
            Triple(R.id.menuItemAddpoints, AddPaymentAct::class, emptyMap()),
            Triple(R.id.menuItemUserWinHistory, ToperHistoryActivity::class, mapOf("history_win" to "home")),
            Triple(R.id.menuItemBidHistory, BatTimeActivity::class, mapOf("history_bid" to "home")),
            Triple(R.id.menuItemGameRate, GameRates::class, emptyMap()),
            Triple(R.id.menuItemContact, ContactUs::class, emptyMap()),
            Triple(R.id.menuItemChangePassword, PasswordBadloActivity::class, emptyMap()),
            Triple(R.id.menuItemKseKhleGame, HowtoplayActivity::class, emptyMap()),
            Triple(R.id.menuItemGameChart, ChartDraw::class, emptyMap()),
            Triple(R.id.chooseLanguage, ChooseLanguageActivity::class, emptyMap()))
        for ((id, screen, extras) in drawerEntries) {
            // Each entry is clicked with the drawer fully open, and the drawer must be closed
            // again after the click.
            click(home, R.id.ivDrawer)
            settle(drawer)
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            click(home, id)
            settle(drawer)
            // next must return the intent the click started; the !! fails the test when there is
            // none.
            val intent = next(home)!!
            assertEquals(screen.java.name, intent.component?.className)
            // The key doubles as the assertion message, so a failure names the missing extra.
            extras.forEach { (key, value) -> assertEquals(key, value, intent.getStringExtra(key)) }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        }
        val homeButtons = listOf(
            Triple(R.id.tvAmount, UserWalletActivity::class, wallet),
            Triple(R.id.llFund, AddPaymentAct::class, emptyMap()),
            Triple(R.id.galiDiswar, GalidesawarGameActivity::class, mapOf("betting_status" to "1")),
            Triple(R.id.playGaliDesh, GalidesawarGameActivity::class, mapOf("betting_status" to "1")),
            Triple(R.id.menustarline, RealStarlineActivity::class, emptyMap()))
        val bar = home.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val barItems = listOf(
            Triple(R.id.nav_bids, MyBidsActivity::class, emptyMap()),
            Triple(R.id.nav_gamerate, GameRates::class, emptyMap()),
            Triple(R.id.nav_wallet, WalletActivity::class, wallet),
            Triple(R.id.navSupports, ContactUs::class, emptyMap()))
        for ((id, screen, extras) in homeButtons + barItems) {
            // Bottom-bar items are chosen through selectedItemId, which fires the bar's selection
            // listener like a tap; the rest are plain clicks.
            if (id in barItems.map { it.first }) bar.selectedItemId = id else click(home, id)
            val intent = next(home)!!
            assertEquals(screen.java.name, intent.component?.className)
            extras.forEach { (key, value) -> assertEquals(key, value, intent.getStringExtra(key)) }
        }
        // Changes the server's contact number, then checks that the refresh item reloads it into
        // tvWp.
        run.server.setting("mobile_no", "9876500009")
        bar.selectedItemId = R.id.navRefresh
        assertTrue(run.waitFor { text(home, R.id.tvWp) == "9876500009" })
    }

    @Test
    fun contactWhatsappTelegramPhoneShareAndRate() {
        val home = start().home()
        val opened = listOf(R.id.llWp, R.id.llWhatsapp2, R.id.llTelegram, R.id.phoneCard, R.id.menuItemRating)
            .map { click(home, it); next(home)!!.let { intent -> intent.action to intent.dataString } }
        // The two chat entries open the same number; the phone card dials it rather than viewing a
        // page, and rating opens the store page for this package.
        assertEquals(listOf(
            Intent.ACTION_VIEW to "https://api.whatsapp.com/send?phone=9876500001",
            Intent.ACTION_VIEW to "https://api.whatsapp.com/send?phone=9876500001",
            Intent.ACTION_VIEW to "https://t.me/+9876500002",
            Intent.ACTION_DIAL to "tel:9876500001",
            Intent.ACTION_VIEW to "market://details?id=com.seltero.apponline"), opened)

        click(home, R.id.menuItemShare)
        val chooser = next(home)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Reading EXTRA_INTENT through the untyped getter is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser must wrap the send intent carrying the dashboard's share message.
        assertEquals("Play on App Online: https://www.app-website.example/app", shared.getStringExtra(Intent.EXTRA_TEXT))

        // With an empty Telegram number the entry starts nothing and shows a snackbar instead.
        run.server.setting("telegram_no", "")
        // The refresh lets the screen pick up the emptied setting.
        refresh(home)
        click(home, R.id.llTelegram)
        assertNull(next(home))
        assertEquals("Telegram Number is not available", snackbar(home))
    }

    @Test
    fun backAsksFirstAndTheHeadlineLinksToTheWebsite() {
        val home = start().home()
        // The first back press opens a confirmation; declining keeps the screen and accepting
        // finishes it.
        home.onBackPressed()
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(home.isFinishing)

        // The headline's first clickable span must open the website.
        val headline = home.findViewById<android.widget.TextView>(R.id.tvHeadline)
        (headline.text as Spanned).getSpans(0, headline.text.length, ClickableSpan::class.java)[0].onClick(headline)
        val intent = next(home)!!
        assertEquals(Intent.ACTION_VIEW to "https://www.app-website.example/", intent.action to intent.dataString)
    }
}

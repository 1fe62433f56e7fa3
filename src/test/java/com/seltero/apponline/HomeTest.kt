/*
 * Drives the home screen against the server's data and checks several behaviours. These are what
 * the dashboard fills in, what it hides when betting_status is 0, and where a reload sends the
 * user when a guard trips. They also cover when the update dialog shows, which limits reach the
 * withdraw and transfer screens, and how home recovers when every call fails. Each test starts its
 * own run. Guards and settings are changed in the server's data between reloads, and refresh then
 * reports which screen, if any, the reload opened.
 */
package com.seltero.apponline

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.seltero.apponline.common.UnderMaintenance
import com.seltero.apponline.login.LoginActivity
import com.seltero.apponline.retrofit.RetrofitClient
import com.seltero.apponline.transfer.PointTransferActivity
import com.seltero.apponline.transfer.PointWithdrawActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class HomeTest : AppTest() {
    /**
     * Only VISIBLE counts as shown, so the negated checks below pass whether a view is INVISIBLE
     * or GONE.
     */
    private fun shown(home: HomeActivity, id: Int) = home.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * These are the texts AppRun.texts collects from the whole recycler; the asserts use
     * containsAll, so row order and extra texts do not matter.
     */
    private fun rows(home: HomeActivity, id: Int) = AppRun.texts(home.findViewById<RecyclerView>(id))

    @Test
    fun dashboardSliderAndGaliDesawarFillTheHomeScreen() {
        val home = start().home()
        assertEquals("₹ 1250", text(home, R.id.tvAmount))
        assertEquals("9876500001", text(home, R.id.llWhatsapp))
        assertEquals("9876500001", text(home, R.id.tvWp))
        // The number is expected in the session as well as on screen, under the field name
        // session_Whatappnumber as it stands.
        assertEquals("9876500001", run.session.session_Whatappnumber)
        assertTrue(rows(home, R.id.myhomerecyclerview)
            .containsAll(listOf("Kalyan", "123-64-456", "123-6X-XXX", "XXX-XX-XXX", "03:45 PM - 05:45 PM")))
        assertEquals("Welcome! Results are updated live.", text(home, R.id.marqueeText))
        listOf(R.id.marqueeText, R.id.bottomNavigation, R.id.menuItemUserWinHistory, R.id.menuItemAddpoints, R.id.llFund)
            .forEach { assertTrue(shown(home, it)) }
        // With betting on, home stores method "1" in app_preference; the betting_status 0 test
        // below expects "0" instead.
        assertEquals("1", home.getSharedPreferences("app_preference", Context.MODE_PRIVATE).getString("method", null))

        // In the ImageSlider class used here, the first child is the strip inside the scroll view,
        // and the strip's first child is the first slide's ImageView.
        val slide = (home.findViewById<ViewGroup>(R.id.home_image_slider).getChildAt(0) as ViewGroup).getChildAt(0)
        // The slide's bitmap is fetched on a background thread and set through the main looper, so
        // a single check right after load could still see no drawable.
        assertTrue(run.waitFor { (slide as ImageView).drawable != null })

        click(home, R.id.homeGalidesawar)
        assertTrue(shown(home, R.id.galidesawarRecyclerview) && !shown(home, R.id.myhomerecyclerview))
        assertTrue(rows(home, R.id.galidesawarRecyclerview).containsAll(listOf("Gali", "47", "Desawar", "XX")))
        click(home, R.id.homemaingame)
        assertTrue(shown(home, R.id.myhomerecyclerview) && !shown(home, R.id.galidesawarRecyclerview))
        // After switching to Gali Desawar and back, the bottom navigation stays hidden, although
        // it was shown on the first load.
        assertTrue(!shown(home, R.id.bottomNavigation))
    }

    @Test
    fun bettingStatusZeroHidesPointsAndMenus() {
        // The lambda runs with the StandInServer as receiver, so setting writes straight into that
        // server's settings object.
        val home = start { setting("betting_status", "0") }.home()
        listOf(R.id.tvAmount, R.id.ivWallet, R.id.llFund, R.id.llWithdraw, R.id.bottomNavigation, R.id.marqueeText,
            R.id.menuItemAddpoints, R.id.menuItemTransferpoints, R.id.menuItemUserWallet, R.id.menuItemUserWinHistory,
            R.id.menuItemBidHistory, R.id.menuItemGameRate).forEach { assertTrue(!shown(home, it)) }
        assertEquals("0", home.getSharedPreferences("app_preference", Context.MODE_PRIVATE).getString("method", null))
        click(home, R.id.homeGalidesawar)
        // The Gali Desawar tab hides galiDiswar too when betting is off.
        assertTrue(!shown(home, R.id.galiDiswar) && !shown(home, R.id.bottomNavigation))
    }

    @Test
    fun guardsAfterEachDashboardLoad() {
        val home = start().home()
        // With the data as loaded, a reload opens nothing; this is the baseline for each guard
        // tried below.
        assertNull(refresh(home))
        val device = run.user.getAsJsonArray("devices")[0].asJsonObject
        // Each guard is tripped on its own and then restored, so one guard firing cannot hide
        // another. The values tried are account_block_status 0 on the user, and logout_status 1 or
        // security_pin_status 1 on the first device.
        for ((row, key, value) in listOf(Triple(run.user, "account_block_status", "0"),
            Triple(device, "logout_status", "1"), Triple(device, "security_pin_status", "1"))) {
            val kept = row[key].asString
            // run.user and the device are edited in place, and the next reload is expected to see
            // the change.
            row.addProperty(key, value)
            val intent = refresh(home)
            // The key is passed as the assertion message, so a failure names the guard that did
            // not send the user to login.
            assertEquals(key, LoginActivity::class.java.name, intent?.component?.className)
            // The flags must be exactly CLEAR_TASK and NEW_TASK, with no others added.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent?.flags)
            row.addProperty(key, kept)
        }
        // A user with no devices at all is also expected to be sent to login, and the session is
        // expected to be logged out.
        run.user.add("devices", JsonArray())
        assertEquals(LoginActivity::class.java.name, refresh(home)?.component?.className)
        assertTrue(!run.session.login)
        // The device is put back so later reloads in this test pass the device guard again.
        run.user.add("devices", JsonArray().apply { add(device) })

        run.server.setting("maintainence_msg_status", "1")
        // refresh must open a screen here; the !! fails the test if the maintenance flag opened
        // nothing.
        val screen = run.open<UnderMaintenance>(refresh(home)!!)
        assertTrue(AppRun.texts(screen.window.decorView).contains("The app is under maintenance. Please come back later."))
    }

    @Test
    fun updateDialogFollowsTheVersions() {
        val home = start { setting("user_current_version", "1.1") }.home()
        val texts = AppRun.texts(dialog().window!!.decorView)
        assertEquals(listOf("A new version of the app is available.", "Later", "Update"), texts)
        dialog().findViewById<View>(R.id.updateBut)!!.performClick()
        val intent = next(home)!!
        assertEquals(Intent.ACTION_VIEW to "https://www.app-website.example/app", intent.action to intent.dataString)
        refresh(home)
        // Robolectric clears its list of shown dialogs only between tests, so a count still at one
        // means the reload showed no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size)

        start { setting("user_minimum_version", "1.1"); setting("user_current_version", "1.2") }.home()
        // This is the same list after a fresh start with the minimum at 1.1 and the current
        // version at 1.2, so a count still at one means no dialog showed on that home either.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun limitsReachWithdrawAndTransferScreens() {
        val home = start().home()
        // The menu entry and the llWithdraw shortcut must both open the withdraw screen, with the
        // same limits.
        for (id in listOf(R.id.menuItemWithdrawpoints, R.id.llWithdraw)) {
            click(home, id)
            val intent = next(home)!!
            assertEquals(PointWithdrawActivity::class.java.name, intent.component?.className)
            // The withdraw screen also gets its limits in the min_transfer and max_transfer
            // extras, but with values different from the transfer screen's.
            assertEquals("500" to "20000", intent.getStringExtra("min_transfer") to intent.getStringExtra("max_transfer"))
        }
        click(home, R.id.menuItemTransferpoints)
        val intent = next(home)!!
        assertEquals(PointTransferActivity::class.java.name, intent.component?.className)
        assertEquals("100" to "5000", intent.getStringExtra("min_transfer") to intent.getStringExtra("max_transfer"))

        run.server.setting("transfer_point_status", "0")
        refresh(home)
        // Once transfer_point_status is 0 and the dashboard has reloaded, the entry opens nothing
        // and shows a toast instead.
        click(home, R.id.menuItemTransferpoints)
        assertNull(next(home))
        assertEquals("Transfer is not Available at this moment, Please Contact to Admin", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unsuccessfulRepliesClearTheProgressAndLeaveNoTelegramNumber() {
        start().loginSession()
        // This server answers 500 to every request. RetrofitClient.baseUrl is pointed at it only
        // after the login session is set up.
        val failing = MockWebServer()
        failing.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
        }
        RetrofitClient.baseUrl = failing.url("/").toString()
        val home = run.open<HomeActivity>(Intent(run.app, HomeActivity::class.java))
        // Opening home must make at least six requests before the reload; the centre icon's reload
        // then has to push the count to seven.
        run.waitFor { failing.requestCount >= 6 }
        click(home, R.id.centerIcon)
        run.waitFor { failing.requestCount >= 7 && !shown(home, R.id.progressbar2) }
        assertTrue(!shown(home, R.id.progressbar2))
        // No FLAG_NOT_TOUCHABLE may be left on the window after the failed replies.
        assertEquals(0, home.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        click(home, R.id.llTelegram)
        // No dashboard reply ever arrived, so there is no Telegram number, and tapping the entry
        // gives a snackbar instead.
        assertEquals("Telegram Number is not available", snackbar(home))
        failing.shutdown()
    }
}

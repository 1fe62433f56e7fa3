/*
 * Base class for the UI tests. Each test gets its own AppRun through start, which first stops any
 * run the same test made earlier; the run is also stopped after every test. The helpers click
 * views, read texts, dialogs and snackbars, and reload the home dashboard, all through the current
 * run.
 */
package com.seltero.apponline

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** A test of the app as a user runs it, against a server stand-in of its own. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var run: AppRun

    fun start(edit: StandInServer.() -> Unit = {}): AppRun {
        // A second start in one test, as HomeTest's update-dialog test does, stops the earlier run
        // before the new one is made.
        if (::run.isInitialized) run.stop()
        return AppRun(edit = edit).also { run = it }
    }

    @After
    fun stopServer() = run.stop()

    fun StandInServer.setting(key: String, value: String) = data.getAsJsonObject("settings").addProperty(key, value)

    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        run.waitFor { true }
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Casts the latest dialog Robolectric saw to the androidx AlertDialog; the cast throws if it
     * is any other kind.
     */
    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Presses a button of the latest dialog. */
    fun answer(which: Int) {
        dialog().getButton(which).performClick()
        run.waitFor { true }
    }

    fun snackbar(activity: Activity) =
        activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** The centre icon's dashboard reload, and what it opened. */
    fun refresh(home: HomeActivity): Intent? {
        click(home, R.id.centerIcon)
        // Only once the home progress bar is GONE is next() read, so a null result means the
        // reload opened no screen.
        run.waitFor { home.progressBar.visibility == View.GONE }
        return next(home)
    }
}

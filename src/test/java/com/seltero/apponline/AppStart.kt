package com.seltero.apponline

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric, its host here, against the server stand-in on this machine's
 * port 8089: the launcher activity from the manifest, each screen it opens after it, the texts on
 * the screen printed and a picture of it in target/app-start.png. With -Dmobile= and -Dpassword=
 * these are typed into the login screen and sent, as a user would.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val run = AppRun(8089)
        // The launcher activity comes from the manifest, and the !! fails the run if the package
        // declares none.
        var screen: Activity = run.open(run.app.packageManager.getLaunchIntentForPackage(run.app.packageName)!!)
        val mobile = System.getProperty("mobile")
        // Login is typed only when -Dmobile is set and the first screen has the mobile field. A
        // missing password property is typed as empty.
        if (mobile != null && screen.findViewById<EditText>(R.id.etMobile) != null) {
            screen.findViewById<EditText>(R.id.etMobile).setText(mobile)
            screen.findViewById<EditText>(R.id.etPassword).setText(System.getProperty("password", ""))
            screen.findViewById<android.view.View>(R.id.btnLogin).performClick()
        }
        while (true) {
            // peekNextStartedActivity looks without taking. nextStartedActivity then takes that
            // intent, and null ends the walk.
            run.waitFor { shadowOf(screen).peekNextStartedActivity() != null }
            val next = shadowOf(screen).nextStartedActivity ?: break
            // An intent that resolves to another package, or to nothing, is taken off the list but
            // not opened.
            if (next.resolveActivity(run.app.packageManager)?.packageName == run.app.packageName) screen = run.open(next)
        }
        val view = screen.window.decorView
        println("Screen: ${screen.javaClass.simpleName}\n" + AppRun.texts(view).joinToString("\n"))
        // createBitmap throws if the decor view has a width or height of zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target folder must already exist under the working directory, or opening the file
        // throws.
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        run.stop()
    }
}

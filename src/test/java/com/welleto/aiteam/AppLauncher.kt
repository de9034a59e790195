/*
 * Drives the app screen by screen under Robolectric. It builds StartupActivity, then idles the
 * main looper until the current activity starts another, and builds that next activity from the
 * started intent. When it reaches LoginActivity, it fills in and submits the login form. The walk
 * ends once a screen starts nothing within its 20 second wait, and toasts are reported whenever
 * the shown count grows.
 */
package com.welleto.aiteam

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.welleto.aiteam.ui.StartupActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app in its host, Robolectric, against a running stand-in server named by the
 * aiteam.baseUrl property (see README): StartupActivity, then the real login screen with the
 * seeded coach, printing each screen reached and each toast.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    /**
     * Number of toasts already seen, so printToasts reports only toasts shown since its last call.
     */
    private var toasts = 0

    @Test
    fun run() {
        // Fails at once, with a message naming the system property to set, when no base URL is
        // given.
        check(System.getProperty("aiteam.baseUrl") != null) { "Set -Daiteam.baseUrl=http://127.0.0.1:PORT/api/" }
        var activity: Activity = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        println("Screen: ${activity.javaClass.simpleName}")
        while (true) {
            // Each screen gets 20000 ms of wall-clock time to start the next one, and the deadline
            // restarts for every screen.
            val end = System.currentTimeMillis() + 20000
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                // Idling runs the work posted to the main thread, and the 50 ms sleep lets other
                // threads run between passes.
                shadowOf(Looper.getMainLooper()).idle()
                printToasts()
                Thread.sleep(50)
            }
            // Null here means the wait ran out with no new activity started, which ends the walk.
            val intent = shadowOf(activity).nextStartedActivity ?: break
            // The class comes from the intent's component name, so an intent without an explicit
            // component throws here.
            val next = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(next, intent).setup().get()
            println("Screen: ${next.simpleName}")
            // Matched by simple name, and the user and password come from system properties with
            // built-in defaults.
            if (next.simpleName == "LoginActivity") {
                activity.findViewById<EditText>(R.id.editText_login_username).setText(System.getProperty("aiteam.user", "coach"))
                activity.findViewById<EditText>(R.id.editText_login_password).setText(System.getProperty("aiteam.password", "hawks2026"))
                activity.findViewById<Button>(R.id.button_login).performClick()
            }
        }
        printToasts()
        println("No further screen; the app stays on ${activity.javaClass.simpleName}")
    }

    private fun printToasts() {
        val shown = ShadowToast.shownToastCount()
        // Only the latest toast's text is printed, so when several toasts appear between checks,
        // the earlier ones are not shown.
        if (shown > toasts) println("Toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = shown
    }
}

package com.welleto.aiteam

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.ui.LoadingActivity
import com.welleto.aiteam.ui.MainActivity
import com.welleto.aiteam.ui.SelectTeamActivity
import com.welleto.aiteam.ui.StartupActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.BackendServer
import java.util.Date

/**
 * The stand-in server for the tests (one per test JVM, so the app's singletons keep one base URL)
 * and the steps that take a test to the screen it needs.
 */
object Backend {
    const val coach = "coach"
    const val coachPassword = "hawks2026"
    const val varsity = "Hawks Varsity"
    const val jv = "Hawks JV"

    val server: BackendServer by lazy {
        val started = BackendServer(0).start()
        System.setProperty(Setting.baseUrlProperty, "http://127.0.0.1:${started.port}/api/")
        started
    }

    fun records(name: String): MutableList<JsonObject> = server.data.getValue(name)

    /** Runs the main looper until condition holds, while the app's IO threads work. */
    fun waitFor(what: String, timeoutMs: Long = 15000, stepMs: Long = 0, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            if (stepMs > 0) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(stepMs))
            else shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** The showing dialog with a text view reading title. */
    fun dialog(title: String): android.app.Dialog? =
        org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window != null && hasText(it.window!!.decorView, title) }

    fun waitForDialog(title: String): android.app.Dialog {
        waitFor("the dialog '$title'") { dialog(title) != null }
        return dialog(title)!!
    }

    private fun hasText(view: android.view.View, text: String): Boolean = when (view) {
        is android.widget.TextView -> view.text.toString() == text
        is android.view.ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
        else -> false
    }

    /** Takes the intents started since the last call (Robolectric keeps one queue for the app). */
    fun started(from: Activity): List<Intent> =
        generateSequence { shadowOf(from).nextStartedActivity }.toList()

    fun startedNames(from: Activity): List<String> = started(from).mapNotNull { it.component?.className }

    /** Launches the activity of the expected class that the app started. */
    fun <T : Activity> follow(from: Activity, expected: Class<T>): ActivityController<T> {
        val intent = started(from).lastOrNull { it.component?.className == expected.name }
            ?: throw AssertionError("${from.javaClass.simpleName} did not start ${expected.simpleName}")
        return Robolectric.buildActivity(expected, intent).setup()
    }

    /** Waits until the app starts an activity of the expected class, and launches it. */
    fun <T : Activity> await(from: Activity, expected: Class<T>): ActivityController<T> {
        val seen = ArrayList<Intent>()
        waitFor("${expected.simpleName} to start") {
            seen += started(from)
            seen.any { it.component?.className == expected.name }
        }
        return Robolectric.buildActivity(expected, seen.last { it.component?.className == expected.name }).setup()
    }

    /** Signs the coach in through the server and saves the session as LoginActivity does. */
    fun saveSession() {
        server
        val context = RuntimeEnvironment.getApplication()
        context.getSharedPreferences("ai.team", Context.MODE_PRIVATE).edit().clear().commit()
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        started(startup)
        val request = com.welleto.aiteam.model.LoginRequest()
        request.userName = coach
        request.password = coachPassword
        val response = LoginService.instance.login(request).blockingFirst()
        context.getSharedPreferences("ai.team", Context.MODE_PRIVATE).edit()
            .putString("userToken", com.welleto.aiteam.common.Common.gson.toJson(response.userToken))
            .putString("userObject", com.welleto.aiteam.common.Common.gson.toJson(response.user))
            .commit()
    }

    /** Runs block while the server refuses the app's token, as it does once a session is gone. */
    fun <T> withRefusedToken(block: () -> T): T {
        val token = LoginService.instance.token.value!!
        val id = token.id
        token.id = java.util.UUID.randomUUID()
        try {
            return block()
        } finally {
            token.id = id
        }
    }

    /** A paid subscription for the coach's org, seeded by test code alone. */
    fun <T> withPaidSubscription(block: () -> T): T {
        val paid = JsonObject()
        paid.addProperty("Id", "f0e1d2c3-0000-4000-8000-0000000000aa")
        paid.addProperty("OrgId", records("Orgs")[0].get("Id").asString)
        paid.addProperty("Expiration", BackendServer.localFormat().format(Date(System.currentTimeMillis() + 86400000L * 30)))
        records("Subscriptions").add(paid)
        try {
            return block()
        } finally {
            records("Subscriptions").remove(paid)
        }
    }

    /** Start, loading and the subscription check, up to the team list. */
    fun openSelectTeam(): SelectTeamActivity {
        saveSession()
        return withPaidSubscription {
            val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
            val loading = follow(startup, LoadingActivity::class.java).get()
            await(loading, SelectTeamActivity::class.java).get()
        }
    }

    /** Picks the team, waits for its players and devices, and opens the main screen. */
    fun openMain(team: String = varsity): ActivityController<MainActivity> {
        val select = openSelectTeam()
        val list = select.findViewById<android.widget.ListView>(R.id.list_view_teams)
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == team }
        waitFor("the org's devices") { com.welleto.aiteam.service.DeviceService.instance.allDevicesLoaded.value == true }
        shadowOf(list).performItemClick(position)
        return await(select, MainActivity::class.java)
    }
}

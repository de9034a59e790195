/*
 * Covers sign-in, password reset, session restore, and the load path from StartupActivity through
 * LoginActivity and LoadingActivity to team selection and MainActivity. Each test starts from
 * empty "ai.team" preferences, cleared in clearSession, so a test sees only what it saves itself.
 * login drives the real login form starting from startup. Other tests save a session first through
 * Backend helpers. Results are read from toasts, preferences, started activities and service
 * subjects.
 */
package com.welleto.aiteam.ui

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.welleto.aiteam.Backend
import com.welleto.aiteam.Backend.follow
import com.welleto.aiteam.Backend.waitFor
import com.welleto.aiteam.R
import com.welleto.aiteam.model.Heartbeat
import com.welleto.aiteam.service.DeviceService
import com.welleto.aiteam.service.HeartbeatService
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.OrgService
import com.welleto.aiteam.service.TeamService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SessionTest {

    @Before
    fun clearSession() {
        // Evaluated only for its side effects; the value is discarded.
        Backend.server
        // commit writes synchronously, so the preferences are empty before any activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("ai.team", Context.MODE_PRIVATE).edit().clear().commit()
    }

    private fun login(userName: String, password: String): LoginActivity {
        // With no saved session, startup goes on to LoginActivity, which follow returns.
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        val login = follow(startup, LoginActivity::class.java).get()
        login.findViewById<EditText>(R.id.editText_login_username).setText(userName)
        login.findViewById<EditText>(R.id.editText_login_password).setText(password)
        login.findViewById<Button>(R.id.button_login).performClick()
        return login
    }

    @Test
    fun signInSavesSessionAndLoadingStopsAtExpiredSubscription() {
        val login = login(Backend.coach, Backend.coachPassword)
        waitFor("the login answer") { ShadowToast.getTextOfLatestToast() == "Login Success" }
        val prefs = login.getSharedPreferences("ai.team", Context.MODE_PRIVATE)
        assertNotNull(prefs.getString("userToken", null))
        // The user is stored as JSON text, and the assertion looks for its UserName field.
        assertTrue(prefs.getString("userObject", null)!!.contains("\"UserName\":\"coach\""))
        // The typed user name is kept for the next sign-in, the password is not.
        val typed = android.preference.PreferenceManager.getDefaultSharedPreferences(login)
        assertEquals(Backend.coach, typed.getString("username", null))
        assertFalse(typed.contains("password"))

        // After a successful login, LoadingActivity loads the org and then stops on the
        // subscription check.
        val loading = follow(login, LoadingActivity::class.java).get()
        waitFor("the subscription check") { ShadowToast.getTextOfLatestToast() == "Subscription not valid or expired" }
        assertEquals("Riverside Hawks Athletics", OrgService.instance.org.value!!.name)
        // An empty list of started activities shows that loading went no further.
        assertTrue(Backend.startedNames(loading).isEmpty())
    }

    @Test
    fun wrongPasswordIsRefused() {
        login(Backend.coach, "not-the-password")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Login Failure" }
    }

    @Test
    fun loginRefusesEmptyPassword() {
        login(Backend.coach, "")
        // An empty password is refused at once, so the toast is read without waiting.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_empty), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun resetPasswordForKnownUnknownAndEmptyNames() {
        // Each pair is a typed name and its expected toast. An empty name is refused before any
        // request is made.
        for ((name, toast) in listOf("" to "Must provide user name", "coach" to "Reset Success", "nobody" to "Reset Failure")) {
            val reset = Robolectric.buildActivity(ResetActivity::class.java).setup().get()
            reset.findViewById<EditText>(R.id.editText_reset_username).setText(name)
            reset.findViewById<Button>(R.id.button_reset).performClick()
            waitFor("the reset answer for '$name'") { ShadowToast.getTextOfLatestToast() == toast }
        }
    }

    @Test
    fun savedSessionIsRestoredAndLoadsToTeamList() {
        val select = Backend.openSelectTeam()
        val list = select.findViewById<ListView>(R.id.list_view_teams)
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it) }
        // The coach is associated with two of the org's three teams.
        assertEquals(listOf(Backend.varsity, Backend.jv), names)
        // All three of the org's teams are loaded even though the list shows only two.
        assertEquals(3, TeamService.getInstance().teams.value!!.size)
    }

    @Test
    fun unknownTokenSendsLoadingBackToLogin() {
        Backend.saveSession()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ai.team", Context.MODE_PRIVATE)
        // Stores a token whose expiry lies far ahead but whose Id the server does not know. Only
        // the server's rejection can send loading back to login.
        prefs.edit().putString("userToken", "{\"Id\":\"00000000-0000-4000-8000-000000000001\",\"Expiration\":\"2099-01-01T00:00:00\"}").commit()
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        val loading = follow(startup, LoadingActivity::class.java).get()
        Backend.await(loading, LoginActivity::class.java)
    }

    @Test
    fun pickingTeamLoadsPlayersAndDevicesThenMain() {
        val main = Backend.openMain(Backend.varsity).get()
        assertEquals(Backend.varsity, TeamService.getInstance().selectedTeam.value!!.name)
        val serials = DeviceService.instance.teamDevices.value!!.mapNotNull { it.serialNumber }.sorted()
        // The varsity team's four devices are compared by sorted serial number.
        assertEquals(listOf("SN1001", "SN1002", "SN1003", "SN1004"), serials)
        assertNotNull(main)
    }

    @Test
    fun expiredTokenShowsLoginExpired() {
        val select = Backend.openSelectTeam()
        // The token expires before the tap, so picking a team meets the "Login Expired" dialog.
        // Its OK button leads to LoginActivity.
        LoginService.instance.expireToken()
        shadowOf(select.findViewById<ListView>(R.id.list_view_teams)).performItemClick(0)
        waitFor("the dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Login Expired", dialog.findViewById<android.widget.TextView>(R.id.informationDialog_textView_title).text.toString())
        dialog.findViewById<Button>(R.id.informationDialog_button_ok).performClick()
        assertTrue(Backend.startedNames(select).contains(LoginActivity::class.java.name))
    }

    @Test
    fun postedHeartbeatReachesTeamDevicesThroughSignalR() {
        Backend.openMain(Backend.varsity)
        val beat = Heartbeat()
        beat.hardwareId = 1004
        beat.time = Date(System.currentTimeMillis() - 5000)
        // blockingFirst waits until the post completes before the wait for the live update starts.
        HeartbeatService.instance.add(beat).blockingFirst()
        waitFor("the live heartbeat") {
            // Passes once device 1004's last heartbeat time is within 1000 ms of the posted time.
            val device = DeviceService.instance.teamDevices.value!!.first { it.hardwareId == 1004 }
            device.lastHeartbeatTime != null && Math.abs(device.lastHeartbeatTime!!.time - beat.time!!.time) < 1000
        }
    }
}

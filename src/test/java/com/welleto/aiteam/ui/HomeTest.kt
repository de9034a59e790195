/*
 * Drives the Home tab of MainActivity under Robolectric against the stub backend's shared records,
 * checking both what the screen shows and what it writes back. Each test opens the main screen for
 * a named team through Backend.openMain, acts on views by id and waits for asynchronous updates
 * with waitFor. Sessions the screen starts or ends are read back from the "Occasions" records.
 * Records a test adds are removed in a finally block, so later tests still see only the seeded
 * data. The Home buttons are checked against tab positions and MainActivity.gatherMode, and the
 * firmware prompt against its once-only rule.
 */
package com.welleto.aiteam.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.welleto.aiteam.Backend
import com.welleto.aiteam.Backend.waitFor
import com.welleto.aiteam.Backend.waitForDialog
import com.welleto.aiteam.R
import com.welleto.aiteam.common.GatherMode
import com.welleto.aiteam.service.TeamService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.BackendServer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Filters the shared "Occasions" list by its TeamId string. Each call reads the list again, so
     * a count taken before an action and one taken after it show what the action added.
     */
    private fun teamOccasions(teamId: String) = Backend.records("Occasions").filter { it.get("TeamId").asString == teamId }

    /**
     * The start label doubles as the session timer: it reads "Start Session" while idle and an
     * hh:mm:ss elapsed time while a session runs, which is what the regex waits below test.
     */
    private fun startLabel(main: MainActivity) = main.findViewById<TextView>(R.id.fragmentHome_startlabel)

    @Test
    fun welcomeTeamAndSessionStartThenEnd() {
        val controller = Backend.openMain(Backend.jv)
        val main = controller.get()
        assertEquals("Welcome,  Sam Porter", main.findViewById<TextView>(R.id.fragmentHome_subtitle).text.toString())
        assertEquals(Backend.jv, main.findViewById<TextView>(R.id.fragmentHome_team).text.toString())
        // The id is turned into a string because the Occasions records hold TeamId as a string.
        val teamId = TeamService.getInstance().selectedTeam.value!!.id.toString()
        // Counting before Start lets the check below demand exactly one new occasion, before + 1,
        // however many occasions are seeded.
        val before = teamOccasions(teamId).size

        main.findViewById<Button>(R.id.fragmentHome_start).performClick()
        val type = waitForDialog("Select Session Type")
        // Answering Yes in the type dialog; the new occasion is then expected to carry the
        // SessionTypeId asserted below.
        type.findViewById<Button>(R.id.inquiryDialog_button_yes).performClick()
        // Matches two digits each of hours, minutes and seconds, such as "00:00:01". "Start
        // Session" never matches, so the wait ends only once the session is running.
        waitFor("the running timer") { Regex("\\d\\d:\\d\\d:\\d\\d").matches(startLabel(main).text) }
        // Start stays disabled while a session runs and is enabled again after End below.
        assertFalse(main.findViewById<Button>(R.id.fragmentHome_start).isEnabled)
        val added = teamOccasions(teamId)
        assertEquals(before + 1, added.size)
        // Uses last() because the new occasion is expected at the end of the list.
        assertEquals("7F377C78-92C3-4655-A1C0-F79B5B0904A1", added.last().get("SessionTypeId").asString)

        main.findViewById<Button>(R.id.fragmentHome_end).performClick()
        // End only takes effect after Yes is pressed in the "End Session" confirmation.
        waitForDialog("End Session").findViewById<Button>(R.id.inquiryDialog_button_yes).performClick()
        waitFor("the stopped session") { startLabel(main).text.toString() == "Start Session" }
        assertTrue(main.findViewById<Button>(R.id.fragmentHome_start).isEnabled)
        // EndTime is parsed with the stub server's own parser, and the non-null assertion fails
        // the test if it cannot be read. An end no later than now shows that End wrote the current
        // time.
        val end = BackendServer.parse(teamOccasions(teamId).last().get("EndTime").asString)!!
        assertTrue(end.time <= System.currentTimeMillis())

        // A session started later elsewhere runs on when the screen resumes; the earlier End is spent.
        val later = JsonObject()
        later.addProperty("Id", "b7c8d9e0-0000-4000-8000-0000000000a2")
        later.addProperty("TeamId", teamId)
        later.addProperty("SessionTypeId", "1D8B1347-A0F0-4EB6-9793-1F6B8AE8D2F9")
        // Starting one second ago and ending an hour from now makes this occasion active when the
        // screen resumes.
        later.addProperty("StartTime", BackendServer.isoFormat().format(Date(System.currentTimeMillis() - 1000)))
        val laterEnd = BackendServer.isoFormat().format(Date(System.currentTimeMillis() + 3600_000L))
        later.addProperty("EndTime", laterEnd)
        Backend.records("Occasions").add(later)
        try {
            // Pause followed by resume is what the test relies on for Home to notice the occasion
            // that was added behind its back.
            controller.pause().resume()
            waitFor("the later session running") { Regex("\\d\\d:\\d\\d:\\d\\d").matches(startLabel(main).text) }
            // The later occasion's EndTime must stay exactly as written, showing the earlier End
            // tap is not applied to it.
            assertEquals(laterEnd, later.get("EndTime").asString)
        } finally {
            // Removal sits in finally so the shared store is back to its seeded state even when an
            // assertion fails.
            Backend.records("Occasions").remove(later)
        }
        // The CUE-only actions hide: this team has no plain CUE devices.
        assertEquals(View.GONE, main.findViewById<View>(R.id.fragmentHome_connect).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.fragmentHome_downloadall_label).visibility)
    }

    @Test
    fun occasionActiveTodayShowsRunningWithElapsedTime() {
        // The session is saved before the occasion is added and the screen opened.
        Backend.saveSession()
        // Looks up the varsity team by Name in the Teams records to get its Id string.
        val varsityId = Backend.records("Teams").first { it.get("Name").asString == Backend.varsity }.get("Id").asString
        val running = JsonObject()
        running.addProperty("Id", "b7c8d9e0-0000-4000-8000-0000000000a1")
        running.addProperty("TeamId", varsityId)
        running.addProperty("SessionTypeId", "1D8B1347-A0F0-4EB6-9793-1F6B8AE8D2F9")
        val now = System.currentTimeMillis()
        // The calendar is set to 00:00 today, but its seconds and milliseconds stay as of now. The
        // extra 1000 ms below keeps the start inside today.
        val started = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0) }
        // 1 h 2 min 5 s ago, or the start of today if that is later.
        val start = maxOf(now - 3725_000L, started.timeInMillis + 1000)
        running.addProperty("StartTime", BackendServer.isoFormat().format(Date(start)))
        // An end an hour ahead keeps the occasion active for the whole test.
        running.addProperty("EndTime", BackendServer.isoFormat().format(Date(now + 3600_000L)))
        Backend.records("Occasions").add(running)
        try {
            val main = Backend.openMain(Backend.varsity).get()
            waitFor("the running timer") { Regex("\\d\\d:\\d\\d:\\d\\d").matches(startLabel(main).text) }
            val seconds = (System.currentTimeMillis() - start) / 1000
            // Turns "hh:mm:ss" into seconds. For example, "01:02:05" gives 3600 + 120 + 5 = 3725.
            // The 2 s tolerance below covers the wait and the timer's tick.
            val shown = startLabel(main).text.split(":").map { it.toLong() }.let { it[0] * 3600 + it[1] * 60 + it[2] }
            assertTrue("shown $shown, elapsed $seconds", Math.abs(shown - seconds) <= 2)
            // The branch table: Start with an active occasion keeps it running, asking for no type.
            main.findViewById<Button>(R.id.fragmentHome_start).performClick()
            // The condition below is true at once, so the sleep is the pause that gives any dialog
            // time to appear before the absence check.
            Thread.sleep(300)
            waitFor("the answer") { true }
            assertEquals(null, Backend.dialog("Select Session Type"))
        } finally {
            Backend.records("Occasions").remove(running)
        }
    }

    @Test
    fun buttonsSelectTabsWithTheirGatherModes() {
        val controller = Backend.openMain(Backend.varsity)
        val main = controller.get()
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        fun press(id: Int) {
            tabs.getTabAt(0)!!.select()
            main.findViewById<View>(id).performClick()
        }
        // Each press starts from Home. Impacts leads to tab 1, Insights to 3, Settings to 4 and
        // Player status to 2.
        press(R.id.fragmentHome_impacts)
        assertEquals(1, tabs.selectedTabPosition)
        press(R.id.fragmentHome_insights)
        assertEquals(3, tabs.selectedTabPosition)
        press(R.id.fragmentHome_settings)
        assertEquals(4, tabs.selectedTabPosition)
        press(R.id.fragmentHome_playerstatus)
        assertEquals(2, tabs.selectedTabPosition)
        // Player status opens tab 2 with no action mode. Connect and Download all open the same
        // tab with Connect and Gather modes.
        assertEquals(GatherMode.Noaction, main.gatherMode)
        // performClick fires the click listener whatever the view's visibility.
        press(R.id.fragmentHome_connect)
        assertEquals(2, tabs.selectedTabPosition)
        assertEquals(GatherMode.Connect, main.gatherMode)
        press(R.id.fragmentHome_downloadall)
        assertEquals(GatherMode.Gather, main.gatherMode)

        tabs.getTabAt(0)!!.select()
        // Change team and Help start activities instead of selecting tabs. startedNames is
        // searched for their class names.
        main.findViewById<View>(R.id.fragmentHome_changeteam).performClick()
        assertTrue(Backend.startedNames(main).contains(SelectTeamActivity::class.java.name))
        main.findViewById<View>(R.id.fragmentHome_help).performClick()
        assertTrue(Backend.startedNames(main).contains(HelpActivity::class.java.name))
    }

    @Test
    fun outdatedCueFirmwarePromptsOnceAndOpensFirmwareScreen() {
        val main = Backend.openMain(Backend.varsity).get()
        // The prompt appears by itself after the varsity team opens. Yes leads to
        // FirmwareActivity.
        val prompt = waitForDialog("New CUE Firmware Available")
        prompt.findViewById<Button>(R.id.inquiryDialog_button_yes).performClick()
        assertTrue(Backend.startedNames(main).contains(FirmwareActivity::class.java.name))
        // Once only: leaving Home and coming back shows no second prompt.
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // Going to Impacts and back to Home must not bring the prompt back.
        tabs.getTabAt(1)!!.select()
        tabs.getTabAt(0)!!.select()
        // Pause before the absence check, as in the occasion test above.
        Thread.sleep(300)
        waitFor("the players") { true }
        assertEquals(null, Backend.dialog("New CUE Firmware Available"))
    }
}

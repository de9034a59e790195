/*
 * Tests the Player status tab, tab index 2 of MainActivity, for Backend.varsity. Each test waits
 * for the tab's four devices, then uses the connect, download, search and sort buttons or taps
 * rows, against simulated CueSensors and the server's stored records. The summary helper advances
 * Robolectric's clock in 500 ms steps until a dialog with the given title shows. Rows are found by
 * hardware id rather than by position, so the checks do not depend on list order. Sensors 1001 and
 * 1002 are CUEs, and device 1004 is used for heartbeats.
 */
package com.welleto.aiteam.ui

import android.Manifest
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.welleto.aiteam.Backend
import com.welleto.aiteam.Backend.waitFor
import com.welleto.aiteam.R
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.Heartbeat
import com.welleto.aiteam.service.HeartbeatService
import cuesensor.CueSensor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class GatherTest {
    private lateinit var main: MainActivity

    @Before
    fun grant() {
        // Adds coarse location to the permissions the Bluetooth scan may check.
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun openPlayerStatus(): MainActivity {
        main = Backend.openMain(Backend.varsity).get()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        // The team has four devices, and only the sensors a test advertises can be reached, so the
        // summaries read "of 4".
        waitFor("the team devices") { list().adapter.count == 4 }
        return main
    }

    private fun list() = main.findViewById<ListView>(R.id.fragmentGather_listView)

    /**
     * The position comes from the current adapter contents; an absent hardware id gives position
     * -1.
     */
    private fun tap(hardwareId: Int) {
        val position = devices().indexOfFirst { it.hardwareId == hardwareId }
        list().performItemClick(list().adapter.getView(position, null, list()), position, position.toLong())
    }

    private fun devices() = (0 until list().adapter.count).map { list().adapter.getItem(it) as Device }

    /**
     * Binds a fresh row view on each call, so it shows the device's state at that moment.
     */
    private fun row(hardwareId: Int): View = list().adapter.getView(devices().indexOfFirst { it.hardwareId == hardwareId }, null, list())

    /** Runs the app with Robolectric's clock advanced until the dialog titled title shows. */
    private fun summary(title: String): Dialog {
        waitFor("the summary '$title'", timeoutMs = 60000, stepMs = 500) { Backend.dialog(title) != null }
        return Backend.dialog(title)!!
    }

    private fun message(dialog: Dialog) = dialog.findViewById<TextView>(R.id.gatherDialog_textView_message).text.toString()

    /**
     * Server records whose key field equals hardwareId; a record without that field yields null
     * and is left out.
     */
    private fun records(name: String, hardwareId: Int, key: String = "HardwareId") =
        Backend.records(name).filter { it.get(key)?.asInt == hardwareId }

    private fun sensors(): Pair<CueSensor, CueSensor> {
        // Only these two of the four team devices advertise, so connect and download summaries
        // count 2.
        val reed = CueSensor("Cue1001", 1001, "1.0.0", 90).advertise()
        val ortiz = CueSensor("Cue1002", 1002, "1.0.0", 40).advertise()
        return reed to ortiz
    }

    @Test
    fun tabShowsTeamDevicesAndLiveHeartbeats() {
        openPlayerStatus()
        val reed = row(1001)
        assertEquals("Marcus Reed", reed.findViewById<TextView>(R.id.gatherImpacts_textView_playerName).text.toString())
        assertEquals("12", reed.findViewById<TextView>(R.id.gatherImpacts_textView_jerseyNumber).text.toString())
        assertEquals("QB", reed.findViewById<TextView>(R.id.gatherImpacts_textView_position).text.toString())
        assertEquals("SN1001", reed.findViewById<TextView>(R.id.gatherImpacts_serialNumber).text.toString())
        // The date text for 1004 before the heartbeat, so the wait below can see it change.
        val before = row(1004).findViewById<TextView>(R.id.gatherImpacts_textView_date).text.toString()
        // A row first bound to the Vector device and then reused for a CUE shows the CUE's download label.
        val reused = list().adapter.getView(devices().indexOfFirst { it.hardwareId == 1001 }, row(1004), list())
        assertEquals(View.VISIBLE, reused.findViewById<TextView>(R.id.gatherImpacts_textView_download).visibility)

        val beat = Heartbeat()
        beat.hardwareId = 1004
        beat.time = Date()
        // Posts the heartbeat through the app's own service and blocks until the result comes
        // back.
        HeartbeatService.instance.add(beat).blockingFirst()
        waitFor("the live heartbeat row") { row(1004).findViewById<TextView>(R.id.gatherImpacts_textView_date).text.toString() != before }
        // heartbeat/live is polled each minute while the tab shows.
        waitFor("the heartbeat poll", stepMs = 5000) { HeartbeatService.instance.heartbeats.value!!.any {
            it.hardwareId == 1004 && Math.abs((it.time?.time ?: 0) - beat.time!!.time) < 1000 } }
    }

    @Test
    fun connectAllReadsSensorsSetsClocksAndPostsStatus() {
        val (reed, ortiz) = sensors()
        openPlayerStatus()
        // Heartbeat count before connecting, to show below that new heartbeats were posted.
        val beats = Backend.records("Heartbeats").size
        main.findViewById<ImageButton>(R.id.fragmentGather_button_connect).performClick()
        summary("2 of 4 Connected")

        // 4.0 and 3.8 are the battery voltages the test expects in each sensor's posted heartbeat.
        for ((sensor, volts) in listOf(reed to 4.0, ortiz to 3.8)) {
            // A sensor clock within 120000 ms of now shows the app set it during connect.
            assertTrue("clock set", Math.abs(sensor.clock - System.currentTimeMillis()) < 120_000)
            val device = devices().first { it.hardwareId == sensor.hardwareId }
            assertEquals(sensor.hardwareId, device.cue!!.hardwareId)
            assertEquals("1.0.0", device.cue!!.firmwareVersion)
            assertEquals(sensor.batteryPercent, device.cue!!.batteryStatus!!.batteryPercentage)
            // Each connected sensor gets a status record of type C, stored under the lowercase
            // hardwareId key.
            assertTrue(records("CueStatuses", sensor.hardwareId, "hardwareId").any { it.get("StatusType").asString == "C" })
            assertTrue(records("Heartbeats", sensor.hardwareId).any { it.get("BatteryVoltage").asDouble == volts })
        }
        assertTrue(Backend.records("Heartbeats").size > beats)
    }

    @Test
    fun downloadAllUploadsAcknowledgesAndSecondRunFindsNone() {
        val (reed, ortiz) = sensors()
        val now = System.currentTimeMillis()
        // Impact 501 dates from 600000 ms ago with the flag set, and impact 502 from 300000 ms
        // ago. The checks below show the third argument stored as LinearAcceleration and the flag
        // as Crown.
        reed.impacts += CueSensor.StoredImpact(501, now - 600_000, 88, true)
        reed.impacts += CueSensor.StoredImpact(502, now - 300_000, 45, false)
        // Impact 77 carries time 1000 ms, long before the sensor's clock was set.
        ortiz.impacts += CueSensor.StoredImpact(77, 1000L, 60, false)
        openPlayerStatus()
        main.findViewById<ImageButton>(R.id.fragmentGather_button_download).performClick()
        val done = summary("Downloaded impacts from 2 of 4 Devices")
        // Download acknowledges every impact, so both sensors end up empty.
        assertTrue(reed.impacts.isEmpty() && ortiz.impacts.isEmpty())

        val crown = records("ImpactMessages", 1001, "hardwareId").first { it.get("EventId").asInt == 501 }
        // An impact made after the clock was set keeps its time to the millisecond.
        assertEquals(now - 600_000, BackendServer.parse(crown.get("TimeCreated").asString)!!.time)
        assertEquals(96, crown.getAsJsonObject("AccelerometerSamples").get("Length").asInt)
        // The stored impact is linked to its message because its ImpactId equals the message's Id.
        val stored = Backend.records("Impacts").first { it.get("ImpactId").asString == crown.get("Id").asString }
        assertEquals(88, stored.get("LinearAcceleration").asInt)
        assertTrue(stored.get("Crown").asBoolean)
        // An impact taken before the clock was set is dated now, keeping its own time apart.
        val early = records("ImpactMessages", 1002, "hardwareId").first { it.get("EventId").asInt == 77 }
        // The raw 1000 ms stays in TimeCreated_Uncorrected, while TimeCreated falls within the
        // last minute.
        assertEquals(1000L, BackendServer.parse(early.get("TimeCreated_Uncorrected").asString)!!.time)
        assertTrue(BackendServer.parse(early.get("TimeCreated").asString)!!.time > now - 60_000)

        // Only the digits are compared, so the label text around them does not matter; 2 is
        // impacts 501 and 502.
        assertEquals("2", row(1001).findViewById<TextView>(R.id.gatherImpacts_textView_pulledImpacts).text.toString().filter { it.isDigit() })
        // A status record of type D reports the same count of 2.
        assertTrue(records("CueStatuses", 1001, "hardwareId").any { it.get("StatusType").asString == "D" && it.get("DownloadCount").asInt == 2 })

        // Closing the first summary means the second run's dialog is a new one.
        done.findViewById<Button>(R.id.gatherDialog_button_ok).performClick()
        val uploaded = Backend.records("ImpactMessages").size
        main.findViewById<ImageButton>(R.id.fragmentGather_button_download).performClick()
        // The same 2 of 4 devices are reached, but the sensors hold no impacts, so no
        // ImpactMessages are added.
        waitFor("the second run", timeoutMs = 60000, stepMs = 500) { Backend.dialog("Downloaded impacts from 2 of 4 Devices") != null }
        assertEquals(uploaded, Backend.records("ImpactMessages").size)
    }

    @Test
    fun tappingOneDeviceScansDownloadsAndReportsAbsentSensor() {
        // Only 1001 advertises here, so tapping 1002 below finds nothing.
        val reed = CueSensor("Cue1001", 1001, "1.0.0", 70).advertise()
        reed.impacts += CueSensor.StoredImpact(900, System.currentTimeMillis() - 60_000, 70, false)
        openPlayerStatus()
        tap(1001)
        // The first tap scans before downloading. The two single-device titles differ only in
        // capitalization, and Backend.dialog matches text exactly.
        val single = summary("Download complete")
        assertEquals("All impacts have been downloaded from this device.", message(single))
        assertTrue(reed.impacts.isEmpty())
        single.findViewById<Button>(R.id.gatherDialog_button_ok).performClick()

        // Complete information now: a tap connects and downloads at once.
        reed.impacts += CueSensor.StoredImpact(901, System.currentTimeMillis() - 30_000, 52, false)
        tap(1001)
        val complete = summary("Download Complete")
        assertEquals("All impacts have been downloaded from selected device", message(complete))
        complete.findViewById<Button>(R.id.gatherDialog_button_ok).performClick()

        tap(1002)
        // An absent sensor gives this dialog; retry must close it.
        val missing = summary("Device not found")
        missing.findViewById<Button>(R.id.gatherDialog_button_retry).performClick()
        assertTrue(!missing.isShowing)
    }

    @Test
    fun searchAndSortTheList() {
        openPlayerStatus()
        main.findViewById<EditText>(R.id.fragmentGather_searchText).setText("ortiz")
        main.findViewById<ImageButton>(R.id.fragmentGather_button_search).performClick()
        // A name search leaves only 1002.
        assertEquals(listOf(1002), devices().map { it.hardwareId })
        main.findViewById<EditText>(R.id.fragmentGather_searchText).setText("78")
        main.findViewById<ImageButton>(R.id.fragmentGather_button_search).performClick()
        // The text 78 matches only device 1004.
        assertEquals(listOf(1004), devices().map { it.hardwareId })
        main.findViewById<EditText>(R.id.fragmentGather_searchText).setText("")
        // An empty search brings back all four devices.
        main.findViewById<ImageButton>(R.id.fragmentGather_button_search).performClick()
        val order = devices().map { it.hardwareId }
        main.findViewById<ImageButton>(R.id.fragmentGather_button_sort).performClick()
        assertEquals(4, devices().size)
        // Sorting may reorder the list but must keep the same four devices, so only membership is
        // checked.
        assertEquals(order.toSet(), devices().map { it.hardwareId }.toSet())
    }
}

/*
 * Tests the firmware screen against simulated CUE sensors and a DFU bootloader. Before each test,
 * sensors 1001 and 1002 advertise firmware 1.0.0 and the bootloader offers 1.0.1. Each test then
 * opens the main screen for Backend.varsity, followed by FirmwareActivity. The run helper advances
 * simulated time and, at each step, lets the bootloader answer whatever updates the app has
 * started. Assertions read the list rows, the shown dialogs, the sensors' state and the server's
 * device records. An After step puts each record's firmware Build back to 0.
 */
package com.welleto.aiteam.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.graphics.Color
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.welleto.aiteam.Backend
import com.welleto.aiteam.Backend.waitFor
import com.welleto.aiteam.R
import com.welleto.aiteam.adapter.FirmwareListAdapter
import com.welleto.aiteam.model.Device
import cuesensor.CueSensor
import cuesensor.DfuBootloader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirmwareTest {
    private lateinit var reed: CueSensor
    private lateinit var ortiz: CueSensor
    private lateinit var bootloader: DfuBootloader
    private lateinit var firmware: FirmwareActivity
    private lateinit var main: MainActivity

    @Before
    fun sensors() {
        // The app sees an enabled adapter and granted scan, connect and fine location permissions,
        // so its Bluetooth checks pass.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        reed = CueSensor("Cue1001", 1001, "1.0.0", 80).advertise()
        ortiz = CueSensor("Cue1002", 1002, "1.0.0", 60).advertise()
        // One stored impact on sensor 1001 lets the first test confirm that a finished update
        // leaves the sensor with clearFlashEnabled set and no impacts.
        reed.impacts += CueSensor.StoredImpact(1, System.currentTimeMillis(), 30, false)
        // The bootloader offers 1.0.1 to both sensors, so both count as outdated against the 1.0.0
        // they report.
        bootloader = DfuBootloader("1.0.1", listOf(reed, ortiz))
    }

    /** The seeded sensors' firmware stays outdated for the other tests. */
    @org.junit.After
    fun restoreFirmware() {
        // Successful updates raise Build to 1 on the server, and this reset keeps later tests from
        // seeing that change.
        for (hardwareId in listOf(1001, 1002)) {
            Backend.records("Devices").first { it.get("HardwareId").asInt == hardwareId }.getAsJsonObject("FirmwareVersion").addProperty("Build", 0)
        }
    }

    private fun open(): FirmwareActivity {
        // openMain signs in, picks the team and waits for the org's devices, so they are loaded
        // before FirmwareActivity starts.
        main = Backend.openMain(Backend.varsity).get()
        firmware = Robolectric.buildActivity(FirmwareActivity::class.java).setup().get()
        return firmware
    }

    /**
     * Advances Robolectric's clock in 1000 ms steps for up to 60000 ms of wall time. Each step
     * first answers started updates, then checks the condition.
     */
    private fun run(what: String, until: () -> Boolean) =
        waitFor(what, timeoutMs = 60000, stepMs = 1000) { bootloader.answerStartedUpdates(); until() }

    /**
     * The devices currently listed, in adapter order.
     */
    private fun rows(): List<Device> {
        val list = firmware.findViewById<ListView>(R.id.firmware_listView)
        return (0 until list.adapter.count).map { list.adapter.getItem(it) as Device }
    }

    /**
     * The firmware Build the server holds for that hardware id; first throws if no record carries
     * that id.
     */
    private fun serverBuild(hardwareId: Int) =
        Backend.records("Devices").first { it.get("HardwareId").asInt == hardwareId }.getAsJsonObject("FirmwareVersion").get("Build").asInt

    @Test
    fun scanListsOutdatedCuesAndUpdateAllUpdatesEach() {
        open()
        // The prompt title counts the outdated CUEs, so 2 means both seeded sensors were found.
        run("the outdated list") { Backend.dialog("There are 2 CUE(s) that need to be updated") != null }
        // Sorted because the list order is not part of the check.
        assertEquals(listOf(1001, 1002), rows().map { it.hardwareId }.sorted())
        val list = firmware.findViewById<ListView>(R.id.firmware_listView)
        val row = list.adapter.getView(0, null, list)
        assertEquals("Ready", row.findViewById<TextView>(R.id.firmware_textView_status).text.toString())
        assertEquals("1.0.0", row.findViewById<TextView>(R.id.firmware_textView_version).text.toString())
        // A row reused for a device with current firmware loses the outdated highlight.
        val current = Device()
        current.firmwareVersion = com.welleto.aiteam.common.Common.firmwareVersion
        // A fresh adapter over an outdated device and a current one. Position 1 is bound into the
        // view first built for position 0, so the version color must be reset when the row is
        // reused.
        val reused = FirmwareListAdapter(firmware, arrayOf(rows()[0], current)).let { it.getView(1, it.getView(0, null, list), list) }
        assertEquals(Color.BLACK, reused.findViewById<TextView>(R.id.firmware_textView_version).currentTextColor)
        val prompt = Backend.dialog("There are 2 CUE(s) that need to be updated")!!

        // Yes starts updating every listed CUE, one after another.
        prompt.findViewById<Button>(R.id.inquiryDialog_button_yes).performClick()
        run("the end of the run") { Backend.dialog("All CUEs have been updated") != null }
        // Both sensors were updated, 1001 first and then 1002.
        assertEquals(listOf(reed, ortiz), bootloader.updated)
        assertEquals("1.0.1", reed.firmware)
        assertTrue("flash cleared", reed.clearFlashEnabled && reed.impacts.isEmpty())
        // Each successful update is recorded on the server as Build 1.
        assertEquals(1, serverBuild(1001))
        assertEquals(1, serverBuild(1002))
        // Updated devices drop off the outdated list.
        assertTrue(rows().isEmpty())
    }

    @Test
    fun failedUpdateIsSkippedAndOneDeviceCanBeUpdatedAlone() {
        // The bootloader fails any update to sensor 1002.
        bootloader.failing += ortiz
        open()
        run("the outdated list") { Backend.dialog("There are 2 CUE(s) that need to be updated") != null }
        // No closes the prompt without updating, leaving the list for single-row taps.
        Backend.dialog("There are 2 CUE(s) that need to be updated")!!.findViewById<Button>(R.id.inquiryDialog_button_no).performClick()
        val position = rows().indexOfFirst { it.hardwareId == 1002 }
        val list = firmware.findViewById<ListView>(R.id.firmware_listView)
        // Tapping a row updates only that device. The failure leads to a "still need" prompt that
        // still counts 2, with the server build and the sensor firmware unchanged.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        run("the skip") { Backend.dialog("There are 2 CUE(s) that still need to be updated") != null }
        assertEquals(0, serverBuild(1002))
        assertEquals("1.0.0", ortiz.firmware)
    }

    @Test
    fun recordUpdateRefusedByServerSkipsTheDevice() {
        open()
        run("the outdated list") { Backend.dialog("There are 2 CUE(s) that need to be updated") != null }
        Backend.dialog("There are 2 CUE(s) that need to be updated")!!.findViewById<Button>(R.id.inquiryDialog_button_no).performClick()
        val record = Backend.records("Devices").first { it.get("HardwareId").asInt == 1002 }
        // While no server record has HardwareId 1002, the app's update of that record is refused,
        // the device is skipped and the count stays at 2.
        record.addProperty("HardwareId", 9002)
        try {
            val position = rows().indexOfFirst { it.hardwareId == 1002 }
            val list = firmware.findViewById<ListView>(R.id.firmware_listView)
            list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
            run("the skip") { Backend.dialog("There are 2 CUE(s) that still need to be updated") != null }
        } finally {
            // Restored in finally so that a timed-out wait cannot leave the record renamed for
            // later tests.
            record.addProperty("HardwareId", 1002)
        }
    }

    @Test
    fun refreshRescansCancelStopsAndBackReturns() {
        open()
        run("the outdated list") { Backend.dialog("There are 2 CUE(s) that need to be updated") != null }
        Backend.dialog("There are 2 CUE(s) that need to be updated")!!.findViewById<Button>(R.id.inquiryDialog_button_no).performClick()
        firmware.findViewById<Button>(R.id.activityfirmware_updateall).performClick()
        // Waits only until the first update is answered, so the cancel lands in the middle of the
        // run.
        waitFor("the update dialog", stepMs = 1000) { bootloader.answerStartedUpdates(); bootloader.updated.isNotEmpty() }
        val updating = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        // The negative button of the latest alert dialog, which is the update progress dialog,
        // stops the run.
        updating.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        // Either 2 or 1 devices may remain, depending on whether the first update finished before
        // the cancel.
        run("the stop") { Backend.dialog("There are 2 CUE(s) that still need to be updated") != null || Backend.dialog("There are 1 CUE(s) that still need to be updated") != null }
        assertTrue(bootloader.updated.size < 2)

        firmware.findViewById<ImageButton>(R.id.activityfirmware_button_refresh).performClick()
        // Refresh starts a new scan, and its searching dialog shows at once.
        assertTrue(Backend.dialog(firmware.getString(R.string.Looking_for_your_sensors)) != null)
        firmware.findViewById<ImageButton>(R.id.activityfirmware_back).performClick()
        assertTrue(firmware.isFinishing)
        // Back on the main screen, Player status takes BLEManager's one listener slot again.
        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        assertTrue(com.welleto.aiteam.ble.BLEManager.instance.bleManagerListener is GatherFragment)
    }
}

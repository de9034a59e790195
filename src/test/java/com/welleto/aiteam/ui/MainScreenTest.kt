/*
 * Checks MainActivity's tab shell and the service state behind it. This covers the five tabs and
 * their fragments, the team-selection load and its cancel path, and the gather-mode override
 * across tab switches. It also covers notification extras, device lists by kind, device loading
 * when the org changes, and firmware version comparison. Tests run against the stub backend
 * through Backend helpers. They read state from the service singletons' value fields and drive
 * some of it with onNext.
 */
package com.welleto.aiteam.ui

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welleto.aiteam.Backend
import com.welleto.aiteam.Backend.waitFor
import com.welleto.aiteam.R
import com.welleto.aiteam.ble.BLEManager
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.GatherMode
import com.welleto.aiteam.model.FirmwareVersion
import com.welleto.aiteam.service.DeviceService
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.PlayerService
import com.welleto.aiteam.service.TeamService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun tabs(main: MainActivity) = main.findViewById<TabLayout>(R.id.tabs)

    private fun page(main: MainActivity) = main.findViewById<ViewPager>(R.id.viewpager_main)

    @Test
    fun fiveTabsWithIconsOpenTheirFragments() {
        val main = Backend.openMain().get()
        assertEquals(5, tabs(main).tabCount)
        val kinds = listOf(HomeFragment::class.java, ImpactsFragment::class.java, GatherFragment::class.java,
            InsightsFragment::class.java, SettingsActivity.SettingsFragment::class.java)
        // For each tab, selects it, waits for the pager to reach the same index, and checks the
        // resumed fragment's class in tab order.
        for (i in 0 until 5) {
            assertNotNull(tabs(main).getTabAt(i)!!.icon)
            tabs(main).getTabAt(i)!!.select()
            waitFor("tab $i") { page(main).currentItem == i }
            // Only the page on screen is expected to be resumed, so the first resumed fragment is
            // taken as the one shown.
            val shown = main.supportFragmentManager.fragments.first { it.isResumed }
            assertEquals(kinds[i], shown.javaClass)
        }
        // Bluetooth is set up, and Play services, absent on the host, take the code's own path.
        assertNotNull(BLEManager.instance)
        // (Robolectric answers SERVICE_INVALID, which the library resolves with its own dialog.)
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().isNotEmpty() ||
            ShadowToast.showedToast("This device is not supported by Google Play Services."))
    }

    @Test
    fun teamPickedAgainAfterCancelledLoadingOpensMain() {
        val select = Backend.openSelectTeam()
        val list = select.findViewById<android.widget.ListView>(R.id.list_view_teams)
        // Devices must be loaded before the tap, so the tap starts the player load.
        waitFor("the org's devices") { DeviceService.instance.allDevicesLoaded.value == true }
        // Keeps the current value by reference. The !== check below then sees any new emission,
        // even one with equal content.
        val before = PlayerService.getInstance().players.value
        org.robolectric.Shadows.shadowOf(list).performItemClick(0)
        val loading = Backend.dialog("Loading Players")!!
        // Cancelling the loading dialog must end the load without starting MainActivity.
        loading.findViewById<android.widget.Button>(R.id.loadingDialog_button_cancel).performClick()
        waitFor("the cancelled load to end") { PlayerService.getInstance().players.value !== before }
        assertFalse(Backend.startedNames(select).contains(MainActivity::class.java.name))

        // The second pick of the same team runs to completion and opens MainActivity.
        org.robolectric.Shadows.shadowOf(list).performItemClick(0)
        Backend.await(select, MainActivity::class.java)
        waitFor("the loading dialog to close") { Backend.dialog("Loading Players") == null }
        // Building a fresh selection screen and destroying it must leave no observers on
        // allDevicesLoadedForTeam.
        Robolectric.buildActivity(SelectTeamActivity::class.java).setup().destroy()
        assertFalse(DeviceService.instance.allDevicesLoadedForTeam.hasObservers())
    }

    @Test
    fun gatherModeOverrideHoldsForOneSwitchToPlayerStatus() {
        val main = Backend.openMain().get()
        main.gatherMode = GatherMode.Gather
        main.overrideGatherMode = true
        // With the override set, moving to any tab other than 2 resets the mode to Noaction.
        tabs(main).getTabAt(3)!!.select()
        assertEquals(GatherMode.Noaction, main.gatherMode)

        main.gatherMode = GatherMode.Connect
        main.overrideGatherMode = true
        // Moving to tab 2 keeps Connect once and clears the flag.
        tabs(main).getTabAt(2)!!.select()
        assertEquals(GatherMode.Connect, main.gatherMode)
        assertFalse(main.overrideGatherMode)
        // Selecting the tab already shown changes nothing. The move to Home then resets the mode,
        // since the flag is off.
        tabs(main).getTabAt(2)!!.select()
        tabs(main).getTabAt(0)!!.select()
        assertEquals(GatherMode.Noaction, main.gatherMode)
    }

    @Test
    fun notificationExtrasSwitchTeamAndOpenImpacts() {
        // Varsity is opened first, so the JV extra in the intent is a real team change.
        Backend.openMain(Backend.varsity)
        val jv = TeamService.getInstance().teams.value!!.first { it.name == Backend.jv }
        val impactId = Backend.records("Impacts").first { it.get("TeamId").asString == jv.id.toString() }.get("ImpactId").asString
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("team_change", jv.id.toString()).putExtra("impact_to_focus", impactId)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(Backend.jv, TeamService.getInstance().selectedTeam.value!!.name)
        assertEquals(UUID.fromString(impactId), ImpactService.instance.impactToFocus.value)
        assertEquals(1, tabs(main).selectedTabPosition)
    }

    @Test
    fun teamDeviceListsByKind() {
        Backend.openMain(Backend.varsity)
        // Sorting the hardware ids makes the comparison ignore list order.
        val ids = { list: Array<com.welleto.aiteam.model.Device> -> list.map { it.hardwareId }.sorted() }
        assertEquals(listOf(1001, 1002), ids(DeviceService.instance.cueOnly.value!!))
        // Device 1003 appears both here and in vectorOnly, so the kinds overlap.
        assertEquals(listOf(1003), ids(DeviceService.instance.cuePlusOnly.value!!))
        assertEquals(listOf(1003, 1004), ids(DeviceService.instance.vectorOnly.value!!))
    }

    @Test
    fun deviceLoadFollowsTheEmittedOrgAndEndsOnError() {
        Backend.openMain(Backend.varsity)
        val org = com.welleto.aiteam.service.OrgService.instance.org.value!!
        // A new Org with a random id has no devices on the stub server, so the device list
        // empties.
        val other = com.welleto.aiteam.model.Org()
        other.id = UUID.randomUUID()
        com.welleto.aiteam.service.OrgService.instance.org.onNext(other)
        waitFor("the other org's devices") { DeviceService.instance.allDevices.value!!.isEmpty() }

        Backend.withRefusedToken {
            // Resetting the flag to false first keeps the wait from passing on the earlier true.
            DeviceService.instance.allDevicesLoaded.onNext(false)
            com.welleto.aiteam.service.OrgService.instance.org.onNext(org)
            // Even when the server refuses the token, the load must still signal it has finished,
            // leaving allDevices empty.
            waitFor("the refused load to end") { DeviceService.instance.allDevicesLoaded.value == true }
        }
        assertTrue(DeviceService.instance.allDevices.value!!.isEmpty())
    }

    @Test
    fun firmwareVersionIsCurrentWhenEqualOrNewer() {
        assertTrue(FirmwareVersion("1.0.1").currentVersion(Common.firmwareVersion))
        assertTrue(FirmwareVersion("2.0").currentVersion(FirmwareVersion("1.9.50")))
        assertFalse(FirmwareVersion("1.0.0").currentVersion(Common.firmwareVersion))
        assertFalse(FirmwareVersion("1.4.6").currentVersion(FirmwareVersion("1.4.7")))
        assertFalse(FirmwareVersion("0.9.9").currentVersion(FirmwareVersion("1.0.0")))
    }
}

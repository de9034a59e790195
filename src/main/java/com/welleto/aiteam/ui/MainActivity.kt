/*
 * Hosts the tabbed main screen and, at startup, sets up push registration and Bluetooth, then
 * applies any team or impact named in the launching intent. onCreate connects a ViewPager to the
 * TabLayout, starts notification registration, passes the Bluetooth manager and adapter to
 * BLEManager, and pushes values into TeamService and ImpactService. The permission methods choose
 * one of three paths from both the device SDK and the app's target SDK: Bluetooth scan and connect
 * plus fine location, fine location alone, or fine and coarse location. The public fields
 * hasCheckedPermissions, gatherMode and overrideGatherMode hold state that the tab listener reads
 * and updates.
 */
package com.welleto.aiteam.ui

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.welleto.aiteam.R
import com.welleto.aiteam.adapter.TabPagerAdapter
import com.welleto.aiteam.ble.BLEManager
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.GatherMode
import com.welleto.aiteam.common.RegistrationIntentService
import com.welleto.aiteam.common.TabItems
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.TeamService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.tabs.TabLayout

import java.util.UUID

class MainActivity : AppCompatActivity() {
    private lateinit var tabLayout: TabLayout
    private lateinit var toolBar: Toolbar
    private lateinit var tabPagerAdapter: TabPagerAdapter
    private lateinit var viewPager: ViewPager
    private val mTag = "AITeam MainActivity"
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private val playServicesResolutionRequest = 9000
    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which AndroidX requires. Its callback only logs each requested permission with whether it
     * was granted.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions())
        { permissions ->
            permissions.entries.forEach {
                Log.d("test006", "${it.key} = ${it.value}")
            }
        }
    private lateinit var bluetoothAdapter: BluetoothAdapter
    private lateinit var bluetoothManager: BluetoothManager
    var hasCheckedPermissions = false
    var gatherMode = GatherMode.Noaction
    /**
     * One-shot flag: when set, the next selection of the player status tab keeps gatherMode and
     * clears the flag instead of resetting gatherMode.
     */
    var overrideGatherMode = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        tabLayout = findViewById(R.id.tabs)

        // The page count comes from the tabs declared in the layout, read before the pager is
        // attached.
        tabPagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        viewPager = findViewById<ViewPager>(R.id.viewpager_main)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = tabPagerAdapter
        // Icons are set after the adapter is assigned because the TabLayout rebuilds its tabs from
        // the adapter when the adapter changes, which would drop icons set earlier. getTabAt
        // returns null for an index out of range, and the safe call then skips that icon.
        tabLayout.getTabAt(TabItems.homeIndex)?.setIcon(R.drawable.home)
        tabLayout.getTabAt(TabItems.impactsIndex)?.setIcon(R.drawable.impacts)
        tabLayout.getTabAt(TabItems.playerStatusIndex)?.setIcon(R.drawable.playerstatus)
        tabLayout.getTabAt(TabItems.insightsIndex)?.setIcon(R.drawable.teaminsights)
        tabLayout.getTabAt(TabItems.settingsIndex)?.setIcon(R.drawable.settings)
        // Reset the gather mode on tab change (unless overridden for the player status tab),
        // then go to the selected tab
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == TabItems.homeIndex) {
                    if (!hasCheckedPermissions) {
                    }
                }
                // Example: with overrideGatherMode true, selecting player status leaves gatherMode
                // as it is and sets the flag to false, so the next tab selection resets gatherMode
                // to Noaction.
                if (tab.position == TabItems.playerStatusIndex && overrideGatherMode) {
                    overrideGatherMode = false
                } else {
                    gatherMode = GatherMode.Noaction
                }
                viewPager.setCurrentItem(tab.position)

            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Register with notification hubs
        try {
            // Runs first inside the try, so an exception here skips the Bluetooth setup below and
            // leaves both lateinit Bluetooth fields unassigned.
            registerWithNotificationHubs()
            bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            bluetoothAdapter = bluetoothManager.adapter
            BLEManager.initialize(bluetoothManager, bluetoothAdapter)

        } catch (e: Exception) {
            Log.e(mTag, "${e.message}")
        }

        // When opened from a notification, set the team to the team specified in the notification.
        intent.getStringExtra("team_change").let {
            // UUID.fromString throws IllegalArgumentException on a malformed string.
            intent.getStringExtra("impact_to_focus")?.let {
                ImpactService.instance.impactToFocus.onNext(UUID.fromString(it))
            }
            if (it != null) {
                // Find the team that corresponds to the team specified in the push notification.
                val teams = TeamService.getInstance().teams.value
                // Yields null when no loaded team has the id from the notification, and the team
                // is then left unchanged.
                val notificationTeam: Team? = teams.find { team ->
                    team.id == UUID.fromString(it)
                }

                // If the team in the notification wasn't already the active team, set it.
                val ct = TeamService.getInstance().selectedTeam.value as Team
                if (notificationTeam != null && ct.id != notificationTeam.id) {
                    TeamService.getInstance().selectedTeam.onNext(notificationTeam)
                }

                // Open the impacts tab when an impact is to be focused
                if (ImpactService.instance.impactToFocus.value != Common.BlankUUIDFromString) {
                    tabLayout.getTabAt(TabItems.impactsIndex)!!.select()
                }
            }

        }




    }


    // Notification Hub registration
    fun registerWithNotificationHubs() {
        Log.i(mTag, " Registering with Notification Hubs")
        // Registration starts only when Play Services is usable. Otherwise checkPlayServices has
        // already shown a dialog or finished the activity.
        if (checkPlayServices()) {
            // Start the service that registers this application.
            val intent = Intent(this, RegistrationIntentService::class.java)
            startService(intent)
        }
    }

    /**
     * This no-argument overload is separate from the framework's requestPermissions(array, code),
     * which the helpers below call directly.
     */
    fun requestPermissions() {
        hasCheckedPermissions = true
        // Check if target SDK is 31 or higher (this is the key, not necessarily the SDK that the phone is running,
        // though that is also a factor in later branches of this conditional)
        val res = applicationInfo.targetSdkVersion

        // Example: a device on API 31 with targetSdk 30 fails this test and takes the Q branch,
        // and a device on API 30 with targetSdk 31 also takes the Q branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S  && res >= Build.VERSION_CODES.S) {
            checkBlePermission31(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q  && res >= Build.VERSION_CODES.Q) {
            checkBackgroundLocationPermissionAPI30(this,101)
        } else {
            val requestedPermissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            checkLocationPermissionAPI28(this, 120)
        }
    }

    /**
     * Uses the same branch conditions as requestPermissions, so the check matches what that method
     * would ask for. It also sets hasCheckedPermissions.
     */
    fun hasBlePermissions(): Boolean {
        hasCheckedPermissions = true
        val res = applicationInfo.targetSdkVersion

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S  && res >= Build.VERSION_CODES.S) {
            return hasPermissionsv31(this)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q  && res >= Build.VERSION_CODES.Q) {
            return hasPermissionsv30(this, 101)
        } else {
            return hasPermissionsv28(this, 120)
        }
    }
    /**
     * Depends on onCreate having assigned bluetoothAdapter, because reading a lateinit property
     * before assignment throws.
     */
    fun hasBluetoothEnabled(): Boolean {
        return bluetoothAdapter.isEnabled
    }

    /**
     * Returns true only when all three are granted. The && stops at the first permission that is
     * denied.
     */
    private fun hasPermissionsv31(context: Context): Boolean {
        return checkSinglePermission(context,Manifest.permission.BLUETOOTH_SCAN)
                && checkSinglePermission(context,Manifest.permission.BLUETOOTH_CONNECT)
                && checkSinglePermission(context,Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun hasPermissionsv28(context: Context, locationRequestCode: Int): Boolean {
        return checkSinglePermission(context,Manifest.permission.ACCESS_FINE_LOCATION)
                && checkSinglePermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun hasPermissionsv30(context: Context, backgroundLocationRequestCode: Int): Boolean {
        return checkSinglePermission(context,Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Does nothing when all three are already granted. Otherwise it asks through a dialog before
     * launching the multiple-permission request, whose result goes to the launcher's logging
     * callback rather than to onRequestPermissionsResult.
     */
    private fun checkBlePermission31(context: Context) {

        when {
            checkSinglePermission(context,Manifest.permission.BLUETOOTH_SCAN)
                    && checkSinglePermission(context,Manifest.permission.BLUETOOTH_CONNECT)
                    && checkSinglePermission(context,Manifest.permission.ACCESS_FINE_LOCATION) -> {

            }
            else -> {
                // The dialog appears only when any of these permissions is missing. Choosing "no"
                // dismisses it without requesting anything.
                AlertDialog.Builder(context)
                    .setTitle(R.string.this_app_needs_location_access)
                    .setMessage(R.string.grant_background_location_access)

                    .setPositiveButton(R.string.yes){_,_->
                        requestMultiplePermissions.launch(arrayOf(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.ACCESS_FINE_LOCATION))
                    }
                    .setNegativeButton(R.string.no){dialog,_->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
        }

    }
    /**
     * Requests both location permissions together when either one is missing, using the given
     * request code.
     */
    fun checkLocationPermissionAPI28(context: Context, locationRequestCode: Int) {
        if (!checkSinglePermission(context,Manifest.permission.ACCESS_FINE_LOCATION)
            || !checkSinglePermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), locationRequestCode)

        }
    }

    /**
     * Grant state is read from ContextCompat at the moment of the call, so the result reflects
     * grants made earlier in the same session.
     */
    private fun checkSinglePermission(context: Context, permission: String): Boolean {
        val result = ContextCompat.checkSelfPermission(context, permission)
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks only for fine location. The request goes through the framework call, so its result
     * arrives in onRequestPermissionsResult with backgroundLocationRequestCode.
     */
    private fun checkBackgroundLocationPermissionAPI30(context: Context, backgroundLocationRequestCode: Int)
    {
        when {
            checkSinglePermission(context,Manifest.permission.ACCESS_FINE_LOCATION) -> {
            }
            else -> {
                AlertDialog.Builder(context)
                    .setTitle(R.string.this_app_needs_location_access)
                    .setMessage(R.string.grant_background_location_access)
                    .setPositiveButton(R.string.yes){_,_->
                        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                            backgroundLocationRequestCode)
                    }
                    .setNegativeButton(R.string.no){dialog,_->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 1 is handled. Results for any other code pass through the when with no
        // effect.
        when (requestCode) {
            1 -> {
                // Treats an empty grantResults, which the platform delivers when a request is
                // interrupted, as a denial. "Permission Granted" appears only when fine location
                // is also granted at this moment.
                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
                }
                return
            }
        }
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. Every other result returns false after either
     * showing the resolution dialog or closing the activity.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)

        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // getErrorDialog may return null, and the safe call then shows nothing.
                googleAPI.getErrorDialog(this, result, playServicesResolutionRequest)?.show()
            } else {
                Log.i(mTag, "This device is not supported by Google Play Services.")
                Toast.makeText(this, "This device is not supported by Google Play Services.", Toast.LENGTH_SHORT).show()
                // Finishing here ends the activity from inside onCreate, but the rest of onCreate
                // still runs after this returns.
                finish()
            }
            return false
        }
        return true
    }
}

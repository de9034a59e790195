package com.welleto.aiteam.ble

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.welleto.aiteam.model.Cue
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.service.DeviceService
import java.util.Date
import java.util.Locale

/**
 * The instance is only available after initialize() has been called.
 *
 *
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
class BLEManager private constructor(
    private val mBluetoothManager: BluetoothManager,
    private val mBluetoothAdapter: BluetoothAdapter
) : Service() {
    /**
     * Binding for LocalBinder
     */
    private val mBinder: IBinder = LocalBinder()
    /**
     * While null, every listener callback below is skipped without error.
     */
    internal var bleManagerListener: BLEManagerListener? = null

    /**
     * Whether the Bluetooth adapter is enabled.
     */
    var enabled = false
        get() = mBluetoothAdapter.isEnabled
    private var mDevices: Array<Device> = arrayOf()

    /**
     * Construction throws if the team device list has not been loaded yet; startScan reloads the
     * list later.
     */
    init {
        mDevices = DeviceService.instance.teamDevices.value!!
    }

    // Tag to use in LOG output
    val mTag = "AITeam BLEManager"
    internal var mGatt: BluetoothGatt? = null
    private var mCueInspector: CueInspector? = null

    /**
     * A LinkedHashMap keeps first-seen order, so discoveredCues() returns cues in the order they
     * were found.
     */
    val cues: MutableMap<String, Cue> = LinkedHashMap()
    /**
     * Returns empty text when the team list is empty or no vendorId matches; the scan callback
     * treats that as unregistered.
     */
    private fun getSerialNumber(vendorId: String): String {
        if (mDevices.isEmpty()) {
            return ""
        }
        // Case is ignored in the default locale, so a vendorId of "cue-12" matches an advertised
        // name "CUE-12".
        val device = mDevices.find {
            it.vendorId?.lowercase(Locale.getDefault()) == vendorId.lowercase(Locale.getDefault())
        }

        return device?.serialNumber ?: ""
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    override fun onUnbind(intent: Intent): Boolean {
        close()
        return super.onUnbind(intent)
    }

    inner class LocalBinder : Binder() {
        val service: BLEManager
            get() = this@BLEManager
    }

    /**
     * Cues found while scanning
     */
    fun discoveredCues(): Array<Cue> {
        return cues.values.toTypedArray()
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     */
    internal fun connect(device: Device) {
        Log.w(mTag, "Gatt Connecting to " + device.serialNumber)
        // A fresh inspector per connection receives the GATT callbacks and is also stored on the
        // cue, so both share one instance.
        mCueInspector = CueInspector(device)
        // A handle still open from an earlier connect is closed before it is replaced.
        mGatt?.disconnect()
        mGatt?.close()
        // autoConnect false makes a direct attempt, and TRANSPORT_LE forces LE on dual-mode
        // devices. Without a cue or peripheral, mGatt becomes null.
        mGatt = device.cue?.peripheral?.connectGatt(
            this, false,
            mCueInspector, BluetoothDevice.TRANSPORT_LE
        )
        device.cue?.cueInspector = mCueInspector
        if (mGatt != null) {
            if (bleManagerListener == null || mCueInspector == null) {
                Log.i(mTag, device.serialNumber + " blemanager null or cue inspector null")
            }
            // connectGatt returns before the link is up, so didConnect reports the request, not an
            // established connection.
            bleManagerListener?.didConnect(mCueInspector!!, device)
        } else {
            Log.e(mTag, "Unable to connect to " + device.serialNumber + ". Gatt is null")
        }
    }

    /**
     * Disconnect cue and close its gatt.
     */
    internal fun disconnect(device: Device) {
        Log.d(mTag, "Disconnecting from device " + device.serialNumber)
        mCueInspector = null

        // Disconnect and close gatt server
        if (mGatt != null) {
            Log.w(mTag, device.serialNumber + " disconnecting and closing mGatt")
            mGatt?.disconnect()
            mGatt?.close()
        }

        // The listener hears of the disconnect whether or not a GATT handle existed.
        bleManagerListener?.didDisconnect(device)
        Log.i(mTag, device.serialNumber + " Disconnected")
    }

    /**
     * Devices currently connected over GATT.
     */
    internal fun connectedDevices(): List<BluetoothDevice> {
        // This lists system-wide GATT connections, not only those opened through this manager.
        return mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT)
    }

    /**
     * Tells the listener that the device has no cue listener.
     */
    internal fun cueHasNoListener(device: Device) {
        bleManagerListener?.didFindNoCueListener(device)
    }

    internal fun cueHasRequestedServices(device: Device) {
        bleManagerListener?.didRequestServices(device)
    }

    private fun close() {
    }

    /**
     * Device scan callback.
     */
    private val bleScanner: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            // Results without a device are ignored.
            if (result?.device == null) {
                return;
            }

            val bluetoothDevice = result.device
            val deviceName = result.device?.name
            Log.d(mTag, "Found device " + result.device + " " + deviceName)
            // The name check is case-sensitive. The advertised name is both the cues key and the
            // value matched against vendorId.
            if (deviceName != null && deviceName.contains("Cue")) {
                var cue = cues[bluetoothDevice?.name]
                // Look up the serial number registered for this device name.
                val vendorId = getSerialNumber(bluetoothDevice?.name!!)
                if (vendorId != "") {
                    Log.i(mTag, "$vendorId found with vendorId: ${bluetoothDevice.name}")
                    // The existing Cue is updated in place, so holders of it see the new RSSI and
                    // time.
                    if (cue != null) {
                        // update RSSI in existing cue.
                        cue.lastSeenRSSI = result.rssi
                        cue.lastSeen = Date()
                    } else {
                        // Cue hasn't been seen before.
                        cue = Cue(bluetoothDevice)
                        cue.lastSeenRSSI = result.rssi
                        cue.lastSeen = Date()
                        cues[bluetoothDevice.name] = cue
                    }
                    // This fires on every matching advertisement, so listeners receive repeats of
                    // the same cue.
                    bleManagerListener?.didDiscoverCue(cue)
                }
            }
        }
    }

    /**
     * Start scanning
     */
    fun startScan() {
        try {
            // Reloading picks up devices added since construction. Any failure, such as a missing
            // list or a null scanner while Bluetooth is off, is only logged.
            mDevices = DeviceService.instance.teamDevices.value!!
            Log.d(mTag, "Scan Start")
            mBluetoothAdapter.bluetoothLeScanner.startScan(bleScanner)
        } catch (e: Exception) {
            Log.e(mTag, e.toString())
        }
    }

    /**
     * Stop scanning
     */
    fun stopScan() {
        Log.d(mTag, "Scan Stop")
        // The same callback object given to startScan is needed for the scan to stop.
        // The scanner is null while Bluetooth is off, and then there is no scan to stop.
        mBluetoothAdapter.bluetoothLeScanner?.stopScan(bleScanner)
    }

    fun getHardwareId() {
        if (mGatt == null) {
            return
        }
        // Without an open GATT handle this does nothing.
        mCueInspector?.getHardwareId(mGatt!!)

    }

    companion object {
        /*
     * DFU service and associated characteristics
     */
        const val DFURegisterString = "8e400001-f315-4f60-9fb8-838830daea50"


        // Singleton set by initialize()
        lateinit var instance: BLEManager
            private set

        /**
         * Call initialize() or you'll get an error.
         *
         * "initialize()" method sets up the singleton with the Bluetooth manager and adapter.
         */
        @JvmStatic
        fun initialize(
            bluetoothManager: BluetoothManager,
            bluetoothAdapter: BluetoothAdapter
        ) {
            // Each call replaces instance. Reading instance before the first call throws
            // UninitializedPropertyAccessException.
            val singleton = BLEManager(bluetoothManager, bluetoothAdapter)
            instance = singleton
        }

        const val CueServiceUUID = "0000ffa0-0000-1000-8000-00805f9b34fb"
        const val CommandRegisterString = "0000ffa1-31f5-6f36-43f6-480315ada8b0"
        const val StatusRegisterString = "0000ffa2-31f5-6f36-43f6-480315ada8b0"
        const val BlockDataRegisterString = "0000ffa4-31f5-6f36-43f6-480315ada8b0"
        const val RTCRegisterString = "0000ffa8-31f5-6f36-43f6-480315ada8b0"
        const val ImpactRegisterString = "0000ffa6-31f5-6f36-43f6-480315ada8b0"
        /**
         * The standard Bluetooth Battery Level characteristic UUID.
         */
        const val BatteryRegisterString = "00002a19-0000-1000-8000-00805f9b34fb"
    }
}

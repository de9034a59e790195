/*
 * Tracks the state of one Bluetooth device: its GATT characteristics, identity, battery, clock and
 * download progress. The characteristic references stay null until assigned. The flags are plain
 * mutable fields with no synchronization, so any ordering among them is left to the code that sets
 * them.
 */
package com.welleto.aiteam.model

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic

import com.welleto.aiteam.ble.CueInspector

import java.util.Date

class Cue {

    internal var cueInspector: CueInspector? = null
    var peripheral: BluetoothDevice? = null
    var bluetoothMACAddress: String? = null
    var vendorId: String? = null
    var batteryStatus: BatteryStatus? = null
    var impactRegisterCharacteristic: BluetoothGattCharacteristic? = null
    var commandRegisterCharacteristic: BluetoothGattCharacteristic? = null
    var blockDataRegisterCharacteristic: BluetoothGattCharacteristic? = null
    var statusRegisterCharacteristic: BluetoothGattCharacteristic? = null
    var batteryRegisterCharacteristic: BluetoothGattCharacteristic? = null
    var rtcRegisterCharacteristic: BluetoothGattCharacteristic? = null
    var dFURegisterCharacteristic: BluetoothGattCharacteristic? = null

    var lastSeen: Date? = null
    /**
     * Starts at -1 until a signal strength is recorded.
     */
    var lastSeenRSSI = -1

    var hardwareId: Int = 0

    var timeOnCUE: Date? = null
    var firmwareVersion: String? = null


    var hasReadRTC: Boolean = false
    var hasUpdatedRTC: Boolean = false
    var hasBattery: Boolean = false
    var hasHardwareId: Boolean = false
    var hasFirmware: Boolean = false
    /**
     * Unlike the other flags, this one starts true, so a new instance counts as having impacts
     * until something clears it.
     */
    var hasImpactsAvailable = true


    var hasAlreadyDownloaded: Boolean = false
    var hasAlreadyConnected: Boolean = false
    var didConnectOnSingleProcess: Boolean = false
    var foundImpactOnSingleProcess: Boolean = false

    var pulledImpactCount: Int = 0

    constructor()

    /**
     * Copies the device's MAC address and advertised name, and gives the cue an empty
     * BatteryStatus whose counters start at 0.
     */
    constructor(bluetoothDevice: BluetoothDevice) : this() {
        peripheral = bluetoothDevice
        bluetoothMACAddress = bluetoothDevice.address
        vendorId = bluetoothDevice.name
        batteryStatus = BatteryStatus()
    }
}

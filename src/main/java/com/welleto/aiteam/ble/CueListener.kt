/*
 * Receives the events of one connected cue: which service characteristics were found, values read
 * from it (clock, battery, firmware, hardware id), impact reports and detailed impact packets,
 * connection failure, and completed commands. Almost every callback names the Device it concerns.
 * didCompleteCommand instead names the command's type and characteristic, with a nullable Error.
 */
package com.welleto.aiteam.ble

import android.bluetooth.BluetoothGattCharacteristic
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.ImpactMessage
import java.util.Date

interface CueListener {

    fun didReceiveRTC(device: Device, date: Date)
    fun didSetRTC(device: Device, date: Date)
    fun didDiscoverBatteryServiceCharacteristic(device: Device)
    fun didDiscoverRTCServiceCharacteristic(device: Device)
    fun didDiscoverCommandServiceCharacteristic(device: Device)
    fun didDiscoverImpactServiceCharacteristics(device: Device)
    fun didReceiveBatteryStatus(device: Device, percentage: Int)
    fun didReceiveFirmwareVersion(device: Device, firmwareString: String)
    fun didReceiveHardwareId(device: Device, hardwareId: Int)
    fun didCompleteImpactReport(device: Device, impactMessage: ImpactMessage)
    /**
     * Detailed impact data arrives as numbered packets of raw bytes, one call per packet.
     */
    fun didReceiveDetailedImpactData(device: Device, packetNumber: Int, packet: ByteArray)
    fun onConnectionFailure(device: Device)
    fun didCompleteCommand(type: BLECommandType, characteristic: BluetoothGattCharacteristic, error: Error?)
    fun didDiscoverServices(device: Device)

    fun impactReportAvailable(device: Device)
    fun failedToSaveToCloud(device: Device, impactMessage: ImpactMessage)

}

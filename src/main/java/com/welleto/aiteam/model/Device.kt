/*
 * Holds one device's state: fields marked @Expose are mapped by Gson to the PascalCase JSON keys
 * in their @SerializedName, and the unannotated fields from isActive and connectionFailure onward
 * carry app-side state such as connection flags, counters and display names. When Gson is set to
 * honour @Expose, only the annotated fields are read or written. toString prints most of the
 * mapped fields, and copy() makes a new Device that keeps only the identifying fields.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class Device {

    var isActive: Boolean = false

    @Expose
    @SerializedName("SerialNumber")
    var serialNumber: String? = null

    @Expose
    @SerializedName("BluetoothMACAddress")
    var bluetoothMACAddress: String? = null

    @Expose
    @SerializedName("DeviceTypeId")
    var deviceTypeId: UUID? = null

    @Expose
    @SerializedName("HardwareRevision")
    var hardwareRevision: Int = 0

    /**
     * Read from a nested JSON object whose keys are Major, Minor, Build and IsModified; it stays
     * null when the key is missing.
     */
    @Expose
    @SerializedName("FirmwareVersion")
    var firmwareVersion: FirmwareVersion? = null

    @Expose
    @SerializedName("IsCharging")
    var isCharging: Boolean = false

    @Expose
    @SerializedName("SensorsOn")
    var sensorsOn: Boolean = false

    @Expose
    @SerializedName("BatteryVoltage")
    var batteryVoltage: Float = 0.0f

    @Expose
    @SerializedName("OrgId")
    var orgId: UUID? = null

    @Expose
    @SerializedName("HardwareId")
    var hardwareId: Int = 0

    @Expose
    @SerializedName("PlayerId")
    var playerId: UUID? = null

    /**
     * Parsed with whatever date handling the Gson instance is set up with.
     */
    @Expose
    @SerializedName("LastHeartbeatTime")
    var lastHeartbeatTime: Date? = null

    @Expose
    @SerializedName("IsHidden")
    var isHidden: Boolean = false

    @Expose
    @SerializedName("VendorId")
    var vendorId: String? = null

    var connectionFailure: Boolean = false
    var connectOnly: Boolean = false
    var lastTimeConnected: Date? = null
    var lastImpactDate: Date? = null
    var sentImpactCount: Int = 0
    var currentDownloadCount:Int = 0
    var color:Int = 0
    var hasAskedForServices = false
    var cue: Cue? = null
    var lastEventId: Int = 0
    var dfuSuccessful: Boolean = false
    var isClearFlash: Boolean = false

    var isConnected: Boolean = false
    var deviceImage: String? = null
    var playerFirst: String? = null
    var playerLast: String? = null
    var deviceTypeName: String? = null

    /**
     * BluetoothMACAddress, LastHeartbeatTime and all unannotated fields are left out; null fields
     * print as the text null.
     */
    override fun toString(): String {
        return "Device{" +
                "IsHidden='" + isHidden + '\'' +
                "SerialNumber='" + serialNumber + '\'' +
                "PlayerId='" + playerId + '\'' +
                "hardwareId='" + hardwareId + '\'' +
                "DeviceTypeId='" + deviceTypeId + '\'' +
                "HardwareRevision='" + hardwareRevision + '\'' +
                "FirmwareVersion='" + firmwareVersion + '\'' +
                "IsCharging='" + isCharging + '\'' +
                "SensorsOn='" + sensorsOn + '\'' +
                "BatteryVoltage='" + batteryVoltage + '\'' +
                "OrgId='" + orgId + "\', VendorId='" + vendorId + '}'
    }

    /**
     * Only hardwareId, serialNumber, playerId, deviceTypeId, connectOnly, isActive and vendorId
     * are copied. Every other field goes back to its default of false, 0 or null, so firmware,
     * battery and connection state are not carried over. The UUID references are shared between
     * the two objects.
     */
    fun copy(): Device {
        val d = Device()
        d.hardwareId = hardwareId
        d.serialNumber = serialNumber
        d.playerId = playerId
        d.deviceTypeId = deviceTypeId
        d.connectOnly = connectOnly
        d.isActive = isActive
        d.vendorId = vendorId
        return d
    }
}

/*
 * Gson-mapped heartbeat report with PascalCase keys. It carries hardware and firmware numbers for
 * the device and for Slr, battery voltage with its lowest and highest levels and their times,
 * signal readings, the queued impact count, Long time counters and record timestamps. Every field
 * is @Expose, so the whole object is read and written.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class Heartbeat {
    @Expose
    @SerializedName("Id")
    var id: UUID? = null

    @Expose
    @SerializedName("HardwareId")
    var hardwareId: Int = 0

    @Expose
    @SerializedName("DeviceHardwareRevision")
    var deviceHardwareRevision: Int = 0

    /**
     * A plain Int here, unlike the nested FirmwareVersion object used by Device.
     */
    @Expose
    @SerializedName("DeviceFirmwareVersion")
    var deviceFirmwareVersion: Int = 0

    @Expose
    @SerializedName("SlrHardwareRevision")
    var slrHardwareRevision: Int = 0

    @Expose
    @SerializedName("SlrFirmwareVersion")
    var slrFirmwareVersion: Int = 0

    @Expose
    @SerializedName("BatteryVoltage")
    var batteryVoltage: Float = 0.0f

    @Expose
    @SerializedName("BatteryLevelLowest")
    var batteryLevelLowest: Float = 0.0f

    @Expose
    @SerializedName("BatteryLevelHighest")
    var batteryLevelHighest: Float = 0.0f

    @Expose
    @SerializedName("BatteryLow")
    var batteryLow: Boolean = false

    @Expose
    @SerializedName("SensorsOn")
    var sensorsOn: Boolean = false

    @Expose
    @SerializedName("RadioConnectTime")
    var radioConnectTime: Long = 0

    @Expose
    @SerializedName("RssiDeviceRx")
    var rssiDeviceRx: Int = 0

    @Expose
    @SerializedName("RssiSlrRx")
    var rssiSlrRx: Int = 0

    @Expose
    @SerializedName("QueuedImpactCount")
    var queuedImpactCount: Long = 0

    @Expose
    @SerializedName("LifeTime")
    var lifeTime: Long = 0

    @Expose
    @SerializedName("OnCharger")
    var onCharger: Boolean = false

    @Expose
    @SerializedName("OnChargerTime")
    var onChargerTime: Long = 0

    @Expose
    @SerializedName("TimeSensorsOnMs")
    var timeSensorsOnMs: Long = 0

    @Expose
    @SerializedName("OrgId")
    var orgId: UUID? = null

    @Expose
    @SerializedName("IsHidden")
    var isHidden: Boolean = false

    @Expose
    @SerializedName("ExpirationTime")
    var expirationTime: Date? = null

    @Expose
    @SerializedName("CreateTime")
    var createTime: Date? = null

    @Expose
    @SerializedName("Time")
    var time: Date? = null

    /**
     * Both battery-level times default to the moment the object is built. Gson uses the class's
     * no-arg constructor, which runs these initialisers, so a JSON document without these keys
     * leaves the creation time rather than null.
     */
    @Expose
    @SerializedName("BatteryLevelLowestTime")
    var batteryLevelLowestTime: Date = Date()

    @Expose
    @SerializedName("BatteryLevelHighestTime")
    var batteryLevelHighestTime: Date = Date()

    @Expose
    @SerializedName("ChargingCaseBatteryVoltage")
    var chargingCaseBatteryVoltage: Float = 0.0f

    /**
     * Nullable, so a reading missing from JSON stays null and is not confused with 0.0 degrees.
     */
    @Expose
    @SerializedName("TemperatureCelsius")
    var temperatureCelsius: Float? = null
}

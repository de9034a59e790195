/*
 * Reduced heartbeat mapped by Gson with camelCase keys, which Gson matches case-sensitively, so it
 * cannot read Heartbeat's PascalCase JSON.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class HeartbeatLight {
    @Expose
    @SerializedName("id")
    var id: UUID? = null

    @Expose
    @SerializedName("hardwareId")
    var hardwareId: Int = 0

    /**
     * The key firmwareVersion fills deviceFirmwareVersion, and further down temperatureC fills
     * temperatureCelsius.
     */
    @Expose
    @SerializedName("firmwareVersion")
    var deviceFirmwareVersion: Int = 0

    @Expose
    @SerializedName("batteryVoltage")
    var batteryVoltage: Float = 0.0f

    @Expose
    @SerializedName("queuedImpactCount")
    var queuedImpactCount: Long = 0

    @Expose
    @SerializedName("chargingCaseBatteryVoltage")
    var chargingCaseBatteryVoltage: Float = 0.0f

    @Expose
    @SerializedName("temperatureC")
    var temperatureCelsius: Float? = null

    @Expose
    @SerializedName("time")
    var time: Date? = null
}

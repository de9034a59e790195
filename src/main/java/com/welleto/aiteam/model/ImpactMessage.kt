/*
 * Describes one impact reading as decoded by Gson: its identity, timestamps kept as raw strings,
 * the device serial number and revision, thresholds, and per-sensor configuration and sample
 * blocks. Gson fills it through the no-argument constructor, so keys missing from the JSON leave
 * the defaults of 0, false or null in place. Callers must null-check the nested sensor objects
 * before use.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class ImpactMessage {

    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    @SerializedName("IsHidden")
    @Expose
    var isHidden : Boolean = false

    /**
     * This uses the same lower-case "hardwareId" key as ImpactFilter, and Gson's key match is
     * case-sensitive.
     */
    @SerializedName("hardwareId")
    @Expose
    var hardwareId: Int = 0

    /**
     * TimeReceivedBySlc, TimeCreated and TimeCreated_Uncorrected are plain strings, and nothing
     * here parses them or applies a time zone, so a caller must parse them before comparing.
     */
    @SerializedName("TimeReceivedBySlc")
    @Expose
    var timeReceivedBySlc: String? = null

    @SerializedName("TimeCreated")
    @Expose
    var timeCreated: String? = null

    @SerializedName("SerialNumber")
    @Expose
    var serialNumber: String? = null

    /**
     * Held as a Kotlin Byte, so only values from -128 to 127 fit.
     */
    @SerializedName("DeviceRevision")
    @Expose
    var deviceRevision: Byte = 0

    @SerializedName("EventId")
    @Expose
    var eventId: Int = 0

    @SerializedName("AccelerometerThreshold")
    @Expose
    var accelerometerThreshold: Int = 0

    @SerializedName("GyroThreshold")
    @Expose
    var gyroThreshold: Int = 0

    @SerializedName("Accelerometer")
    @Expose
    var accelerometer: SensorConfiguration? = null

    @SerializedName("Gyro")
    @Expose
    var gyro: SensorConfiguration? = null

    @SerializedName("AccelerometerSamples")
    @Expose
    var accelerometerSamples: SensorSamples? = null

    @SerializedName("GyroSamples")
    @Expose
    var gyroSamples: SensorSamples? = null

    @SerializedName("TimeCreated_Uncorrected")
    @Expose
    var timeCreated_Uncorrected: String? = null

    /**
     * The sensor configuration and sample objects are embedded through their own toString, and any
     * unset one prints as null.
     */
    override fun toString(): String {
        return "ImpactMessage{" +
                "Id='" + id + '\''.toString() +
                "IsHidden='" + isHidden + '\''.toString() +
                "hardwareId='" + hardwareId + '\''.toString() +
                "TimeReceivedBySlc='" + timeReceivedBySlc + '\''.toString() +
                "TimeCreated='" + timeCreated + '\''.toString() +
                "SerialNumber='" + serialNumber + '\''.toString() +
                "DeviceRevision='" + deviceRevision + '\''.toString() +
                "EventId='" + eventId + '\''.toString() +
                "AccelerometerThreshold='" + accelerometerThreshold + '\''.toString() +
                "GyroThreshold='" + gyroThreshold + '\''.toString() +
                "Accelerometer='" + accelerometer + '\''.toString() +
                "Gyro='" + gyro + '\''.toString() +
                "AccelerometerSamples='" + accelerometerSamples + '\''.toString() +
                "GyroSamples='" + gyroSamples + '\''.toString() +
                ", TimeCreated_Uncorrected='" + timeCreated_Uncorrected +
                '}'.toString()
    }
}

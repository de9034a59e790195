package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Impact record as received. The UUID fields map through Gson's built-in UUID adapter as their
 * string form.
 */
class ImpactMessage {

    @SerializedName("Id")
    @Expose
    var Id: UUID? = null

    @SerializedName("IsHidden")
    @Expose
    var IsHidden : Boolean = false

    /**
     * The wire key is lowercase "hardwareId" while the neighbouring keys are capitalised.
     */
    @SerializedName("hardwareId")
    @Expose
    var HardwareId: Int = 0

    /**
     * Times stay as raw strings, and nothing here parses or checks them.
     */
    @SerializedName("TimeReceivedBySlc")
    @Expose
    var TimeReceivedBySlc: String? = null

    @SerializedName("TimeCreated")
    @Expose
    var TimeCreated: String? = null

    @SerializedName("SerialNumber")
    @Expose
    var SerialNumber: String? = null

    /**
     * Held as a signed Byte, so the JSON number must lie between -128 and 127.
     */
    @SerializedName("DeviceRevision")
    @Expose
    var DeviceRevision: Byte = 0

    @SerializedName("EventId")
    @Expose
    var EventId: Int = 0

    @SerializedName("AccelerometerThreshold")
    @Expose
    var AccelerometerThreshold: Int = 0

    @SerializedName("GyroThreshold")
    @Expose
    var GyroThreshold: Int = 0

    /**
     * Nested objects stay null when their key is absent, so readers must check before use.
     */
    @SerializedName("Accelerometer")
    @Expose
    var Accelerometer: SensorConfiguration? = null

    @SerializedName("Gyro")
    @Expose
    var Gyro: SensorConfiguration? = null

    @SerializedName("AccelerometerSamples")
    @Expose
    var AccelerometerSamples: SensorSamples? = null

    @SerializedName("GyroSamples")
    @Expose
    var GyroSamples: SensorSamples? = null

    /**
     * Kept apart from TimeCreated, and both are plain strings.
     */
    @SerializedName("TimeCreated_Uncorrected")
    @Expose
    var TimeCreated_Uncorrected: String? = null

    override fun toString(): String {
        return "ImpactMessage{" +
                "Id='" + Id + '\''.toString() +
                "IsHidden='" + IsHidden + '\''.toString() +
                "hardwareId='" + HardwareId + '\''.toString() +
                "TimeReceivedBySlc='" + TimeReceivedBySlc + '\''.toString() +
                "TimeCreated='" + TimeCreated + '\''.toString() +
                "SerialNumber='" + SerialNumber + '\''.toString() +
                "DeviceRevision='" + DeviceRevision + '\''.toString() +
                "EventId='" + EventId + '\''.toString() +
                "AccelerometerThreshold='" + AccelerometerThreshold + '\''.toString() +
                "GyroThreshold='" + GyroThreshold + '\''.toString() +
                "Accelerometer='" + Accelerometer + '\''.toString() +
                "Gyro='" + Gyro + '\''.toString() +
                "AccelerometerSamples='" + AccelerometerSamples + '\''.toString() +
                "GyroSamples='" + GyroSamples + '\''.toString() +
                ", TimeCreated_Uncorrected='" + TimeCreated_Uncorrected +
                '}'.toString()
    }
}

/*
 * Describes a sensor's setup as a sample rate in hertz, a three-axis offset vector and a trigger
 * count.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SensorConfiguration
{
    @Expose
    @SerializedName("SampleRateHz")
    var sampleRateHz : Int = 0

    @Expose
    @SerializedName("Offsets")
    var offsets : SampleVector3? = null

    // A Kotlin Byte, so it holds only values from -128 to 127.
    @Expose
    @SerializedName("TriggerCount")
    var triggerCount : Byte = 0

    override fun toString(): String {
        return  "SensorConfiguration{" +
                "SampleRateHz='" + sampleRateHz + "'" +
                "Offsets='" + offsets + "', " +
                "TriggerCount='" + triggerCount + "}"
    }
}

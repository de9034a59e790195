/*
 * Three integer components, X, Y and Z, used as the offsets in SensorConfiguration.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SampleVector3 {
    @Expose
    @SerializedName("X")
    var x: Int = 0

    @Expose
    @SerializedName("Y")
    var y: Int = 0

    @Expose
    @SerializedName("Z")
    var z: Int = 0
}

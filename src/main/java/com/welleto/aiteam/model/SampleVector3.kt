package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Integer X, Y and Z triple; each axis reads 0 when the JSON omits it.
 */
class SampleVector3 {
    @Expose
    @SerializedName("X")
    var X: Int = 0

    @Expose
    @SerializedName("Y")
    var Y: Int = 0

    @Expose
    @SerializedName("Z")
    var Z: Int = 0
}

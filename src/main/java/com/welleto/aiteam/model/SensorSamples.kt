package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Per-axis sample arrays. Length is set separately, and nothing here checks it against the array
 * sizes.
 */
class SensorSamples
{
    @Expose
    @SerializedName("X")
    var X: IntArray? = null

    @Expose
    @SerializedName("Y")
    var Y: IntArray? = null

    @Expose
    @SerializedName("Z")
    var Z: IntArray? = null

    @Expose
    @SerializedName("Length")
    var Length :Int = 0

    // IntArray prints as type and hash, so the sample values themselves do not appear.
    override fun toString(): String {
        return  "SensorSamples{" +
                "X='" + X + "'" +
                "Y='" + Y + "'" +
                "Z='" + Z + "', " +
                "Length='" + Length + "}"
    }
}

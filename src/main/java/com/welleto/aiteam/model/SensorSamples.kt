/*
 * Holds one batch of three-axis sensor readings as integer arrays for X, Y and Z, with a separate
 * length value.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SensorSamples
{
    @Expose
    @SerializedName("X")
    var x: IntArray? = null

    @Expose
    @SerializedName("Y")
    var y: IntArray? = null

    @Expose
    @SerializedName("Z")
    var z: IntArray? = null

    // Not computed from the arrays, and nothing here checks that it matches their sizes.
    @Expose
    @SerializedName("Length")
    var length :Int = 0

    // Concatenating an IntArray gives its type and hash code, not its elements.
    override fun toString(): String {
        return  "SensorSamples{" +
                "X='" + x + "'" +
                "Y='" + y + "'" +
                "Z='" + z + "', " +
                "Length='" + length + "}"
    }
}

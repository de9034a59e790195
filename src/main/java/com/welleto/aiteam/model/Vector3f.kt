package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Float X, Y and Z triple: the direction of an impact; each axis reads 0 when the JSON omits it.
 */
class Vector3f {
    @Expose
    @SerializedName("X")
    var x: Float = 0f

    @Expose
    @SerializedName("Y")
    var y: Float = 0f

    @Expose
    @SerializedName("Z")
    var z: Float = 0f
}

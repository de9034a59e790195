/*
 * Key/Value wrapper pairing an integer Key with a HeartbeatLight Value, which is empty by default.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HeartbeatLightResponse {
    @Expose
    @SerializedName("Key")
    var key: Int = 0

    @Expose
    @SerializedName("Value")
    var value: HeartbeatLight = HeartbeatLight()
}

package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Same Major, Minor, Build and IsModified fields as FirmwareVersion, plus HardwareId and OrgId.
 */
class FirmwareUpdate {
    @Expose
    @SerializedName("HardwareId")
    var HardwareId = 0

    @Expose
    @SerializedName("Major")
    var Major: Byte = 0

    @Expose
    @SerializedName("Minor")
    var Minor: Byte = 0

    @Expose
    @SerializedName("Build")
    var Build = 0

    @Expose
    @SerializedName("IsModified")
    var IsModified = false

    @Expose
    @SerializedName("OrgId")
    var OrgId: UUID? = null
}

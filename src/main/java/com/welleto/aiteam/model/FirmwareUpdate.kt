/*
 * Gson-mapped firmware target for one hardware id and organisation, holding the Major, Minor,
 * Build and IsModified keys as flat fields rather than as a nested FirmwareVersion.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class FirmwareUpdate {
    @Expose
    @SerializedName("HardwareId")
    var hardwareId = 0

    @Expose
    @SerializedName("Major")
    var major: Byte = 0

    @Expose
    @SerializedName("Minor")
    var minor: Byte = 0

    @Expose
    @SerializedName("Build")
    var build = 0

    @Expose
    @SerializedName("IsModified")
    var isModified = false

    @Expose
    @SerializedName("OrgId")
    var orgId: UUID? = null
}

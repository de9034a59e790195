package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class ImpactFilter {

    @SerializedName("Username")
    @Expose
    var Username: String? = null

    @SerializedName("EventId")
    @Expose
    var EventId: Int = 0

    /**
     * The wire key is lowercase "hardwareId", unlike the other keys. Renaming the property leaves
     * this key unchanged.
     */
    @SerializedName("hardwareId")
    @Expose
    var HardwareId: Int = 0

    @SerializedName("IncludeNonImpacts")
    @Expose
    var IncludeNonImpacts: Boolean = false

    @SerializedName("ImpactIds")
    @Expose
    var ImpactIds: List<UUID>? = null

    @SerializedName("MinImpactMagnitudeMss")
    @Expose
    var MinImpactMagnitudeMss: Float = 0.0f

    @SerializedName("TeamId")
    @Expose
    var TeamId: UUID? = null

    @SerializedName("OrgId")
    @Expose
    var OrgId: UUID? = null

    @SerializedName("PlayerId")
    @Expose
    var PlayerId: UUID? = null

    /**
     * Take and Skip are non-null Ints, so they are always serialized, as 0 when never set.
     */
    @SerializedName("Take")
    @Expose
    var Take: Int = 0

    @SerializedName("Skip")
    @Expose
    var Skip: Int = 0

    @SerializedName("StartTime")
    @Expose
    var StartTime: String? = null

    @SerializedName("EndTime")
    @Expose
    var EndTime: String? = null

    /**
     * This is debug text only and is not JSON.
     */
    override fun toString(): String {
        return "ImpactFilter{" +
                "Username='" + Username + '\''.toString() +
                "EventId='" + EventId + '\''.toString() +
                "hardwareId='" + HardwareId + '\''.toString() +
                "IncludeNonImpacts='" + IncludeNonImpacts + '\''.toString() +
                "ImpactIds='" + ImpactIds + '\''.toString() +
                "MinImpactMagnitudeMss='" + MinImpactMagnitudeMss + '\''.toString() +
                "TeamId='" + TeamId + '\''.toString() +
                "OrgId='" + OrgId + '\''.toString() +
                "Take='" + Take + '\''.toString() +
                "Skip='" + Skip + '\''.toString() +
                "StartTime='" + StartTime + '\''.toString() +
                ", EndTime='" + EndTime +
                '}'.toString()
    }

}

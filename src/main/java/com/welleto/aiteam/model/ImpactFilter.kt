/*
 * Carries query criteria for impact records as a Gson-mapped object, where each property is tied
 * to a JSON key through @SerializedName. Under Gson's default settings, null references are left
 * out of the output, but the Int, Float and Boolean fields are always written. A filter with only
 * teamId set therefore still sends EventId 0, hardwareId 0, IncludeNonImpacts false, Take 0 and
 * Skip 0.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class ImpactFilter {

    @SerializedName("Username")
    @Expose
    var username: String? = null

    @SerializedName("EventId")
    @Expose
    var eventId: Int = 0

    /**
     * The key is lower-case "hardwareId", unlike its neighbours, and Gson matches keys
     * case-sensitively, so JSON that uses "HardwareId" would leave this at 0.
     */
    @SerializedName("hardwareId")
    @Expose
    var hardwareId: Int = 0

    @SerializedName("IncludeNonImpacts")
    @Expose
    var includeNonImpacts: Boolean = false

    @SerializedName("ImpactIds")
    @Expose
    var impactIds: List<UUID>? = null

    @SerializedName("MinImpactMagnitudeMss")
    @Expose
    var minImpactMagnitudeMss: Float = 0.0f

    @SerializedName("TeamId")
    @Expose
    var teamId: UUID? = null

    @SerializedName("OrgId")
    @Expose
    var orgId: UUID? = null

    @SerializedName("PlayerId")
    @Expose
    var playerId: UUID? = null

    @SerializedName("Take")
    @Expose
    var take: Int = 0

    @SerializedName("Skip")
    @Expose
    var skip: Int = 0

    @SerializedName("StartTime")
    @Expose
    var startTime: String? = null

    @SerializedName("EndTime")
    @Expose
    var endTime: String? = null

    /**
     * Null fields appear as the text null, and playerId is not printed.
     */
    override fun toString(): String {
        return "ImpactFilter{" +
                "Username='" + username + '\''.toString() +
                "EventId='" + eventId + '\''.toString() +
                "hardwareId='" + hardwareId + '\''.toString() +
                "IncludeNonImpacts='" + includeNonImpacts + '\''.toString() +
                "ImpactIds='" + impactIds + '\''.toString() +
                "MinImpactMagnitudeMss='" + minImpactMagnitudeMss + '\''.toString() +
                "TeamId='" + teamId + '\''.toString() +
                "OrgId='" + orgId + '\''.toString() +
                "Take='" + take + '\''.toString() +
                "Skip='" + skip + '\''.toString() +
                "StartTime='" + startTime + '\''.toString() +
                ", EndTime='" + endTime +
                '}'.toString()
    }

}

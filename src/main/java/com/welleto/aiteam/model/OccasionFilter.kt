/*
 * Query criteria for occasions: a team id plus start and end times sent as unparsed strings, with
 * null fields dropped from Gson output by default.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class OccasionFilter {
    @SerializedName("TeamId")
    @Expose
    var teamId: UUID? = null

    @SerializedName("StartTime")
    @Expose
    var startTime: String? = null

    @SerializedName("EndTime")
    @Expose
    var endTime: String? = null

    override fun toString(): String {
        return "ImpactFilter{" +
                "TeamId='" + teamId + '\''.toString() +
                ", EndTime='" + endTime +
                '}'.toString()
    }

}

/*
 * Holds one session record from JSON: its session type, active flag, owning team, start and end
 * time strings, and id.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class Occasion {
    @SerializedName("SessionTypeId")
    @Expose
    var sessionTypeId: String? = null

    @SerializedName("IsActive")
    @Expose
    var isActive: Boolean = false

    @SerializedName("TeamId")
    @Expose
    var teamId: UUID? = null

    @SerializedName("StartTime")
    @Expose
    var startTime: String? = null

    @SerializedName("EndTime")
    @Expose
    var endTime: String? = null

    @SerializedName("Id")
    @Expose
    var id: UUID? = null


    /**
     * The text lists only teamId and endTime, so two occasions with the same team and end time
     * print alike.
     */
    override fun toString(): String {
        return "ImpactFilter{" +
                "TeamId='" + teamId + '\''.toString() +
                ", EndTime='" + endTime +
                '}'.toString()
    }

}

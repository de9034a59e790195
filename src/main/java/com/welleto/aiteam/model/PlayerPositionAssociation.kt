package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Links a player to a position within a team. PositionId and the Position text both travel, and
 * nothing here keeps them in step.
 */
class PlayerPositionAssociation
{
    @Expose
    @SerializedName("Id")
    var Id: UUID? = null

    @Expose
    @SerializedName("IsHidden")
    var IsHidden: Boolean = false

    @Expose
    @SerializedName("PlayerId")
    var PlayerId: UUID? = null

    @Expose
    @SerializedName("TeamId")
    var TeamId: UUID? = null

    @Expose
    @SerializedName("PositionId")
    var PositionId: UUID? = null

    @Expose
    @SerializedName("Position")
    var Position: String? = null

    // Both times stay null when the JSON omits them.
    @Expose
    @SerializedName("StartTime")
    var StartTime: Date? = null

    @Expose
    @SerializedName("EndTime")
    var EndTime: Date? = null

    override fun toString(): String {
        return  "PlayerTeamAssociation{" +
                "Id='" + Id + "'" +
                "IsHidden='" + IsHidden + "'" +
                "PlayerId='" + PlayerId + "'" +
                "TeamId='" + TeamId + "'" +
                "PositionId='" + PositionId + "'" +
                "Position='" + Position + "'" +
                "StartTime='" + StartTime + "'" +
                "EndTime='" + EndTime + "'}"
    }
}

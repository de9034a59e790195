package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Links a player to a team. It holds its own Position and JerseyNumber, separate from the fields
 * of the same name on Player.
 */
class PlayerTeamAssociation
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
    @SerializedName("Position")
    var Position: String? = null

    @Expose
    @SerializedName("JerseyNumber")
    var JerseyNumber: Int = 0

    @Expose
    @SerializedName("StartTime")
    var StartTime: Date? = null

    @Expose
    @SerializedName("EndTime")
    var EndTime: Date? = null

    // Sent as its own flag and reads false when omitted. Nothing here derives it from StartTime or
    // EndTime.
    @Expose
    @SerializedName("Active")
    var Active: Boolean = false

    override fun toString(): String {
        return  "PlayerTeamAssociation{" +
                "Id='" + Id + "'" +
                "IsHidden='" + IsHidden + "'" +
                "PlayerId='" + PlayerId + "'" +
                "TeamId='" + TeamId + "'" +
                "Position='" + Position + "'" +
                "JerseyNumber='" + JerseyNumber + "'" +
                "StartTime='" + StartTime + "'" +
                "EndTime='" + EndTime + "', " +
                "Active='" + Active + "}"
    }
}

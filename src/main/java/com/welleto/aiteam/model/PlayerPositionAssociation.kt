/*
 * Links a player to a position within a team, carrying both the position's id and its text label,
 * plus the period the assignment covers. It is the element type of Player.positionAssociations,
 * and Gson fills it through the SerializedName keys.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class PlayerPositionAssociation
{
    @Expose
    @SerializedName("Id")
    var id: UUID? = null

    @Expose
    @SerializedName("IsHidden")
    var isHidden: Boolean = false

    @Expose
    @SerializedName("PlayerId")
    var playerId: UUID? = null

    @Expose
    @SerializedName("TeamId")
    var teamId: UUID? = null

    @Expose
    @SerializedName("PositionId")
    var positionId: UUID? = null

    @Expose
    @SerializedName("Position")
    var position: String? = null

    // Gson parses these into Date, so the JSON text must match the date format of the Gson
    // instance that reads it; they stay null when the key is absent.
    @Expose
    @SerializedName("StartTime")
    var startTime: Date? = null

    @Expose
    @SerializedName("EndTime")
    var endTime: Date? = null

    override fun toString(): String {
        return  "PlayerTeamAssociation{" +
                "Id='" + id + "'" +
                "IsHidden='" + isHidden + "'" +
                "PlayerId='" + playerId + "'" +
                "TeamId='" + teamId + "'" +
                "PositionId='" + positionId + "'" +
                "Position='" + position + "'" +
                "StartTime='" + startTime + "'" +
                "EndTime='" + endTime + "'}"
    }
}

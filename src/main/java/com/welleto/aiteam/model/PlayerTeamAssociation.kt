/*
 * Links a player to a team with the position and jersey number held there, the period the link
 * covers and an active flag. It is the element type of Player.teamAssociations, and Gson fills it
 * through the SerializedName keys.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class PlayerTeamAssociation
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
    @SerializedName("Position")
    var position: String? = null

    @Expose
    @SerializedName("JerseyNumber")
    var jerseyNumber: Int = 0

    @Expose
    @SerializedName("StartTime")
    var startTime: Date? = null

    @Expose
    @SerializedName("EndTime")
    var endTime: Date? = null

    // Stored separately from startTime and endTime: nothing here derives it from those dates, and
    // it stays false when the key is absent.
    @Expose
    @SerializedName("Active")
    var active: Boolean = false

    override fun toString(): String {
        return  "PlayerTeamAssociation{" +
                "Id='" + id + "'" +
                "IsHidden='" + isHidden + "'" +
                "PlayerId='" + playerId + "'" +
                "TeamId='" + teamId + "'" +
                "Position='" + position + "'" +
                "JerseyNumber='" + jerseyNumber + "'" +
                "StartTime='" + startTime + "'" +
                "EndTime='" + endTime + "', " +
                "Active='" + active + "}"
    }
}

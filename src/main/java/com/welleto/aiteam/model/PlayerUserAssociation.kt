/*
 * Links a player to a user account by userId, with the user's login name, a PersonName and the
 * period of the link. It is the element type of Player.users.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class PlayerUserAssociation
{
    @Expose
    @SerializedName("Id")
    var id: UUID? = null

    @Expose
    @SerializedName("IsHidden")
    var isHidden:Boolean = false

    @Expose
    @SerializedName("PlayerId")
    var playerId: UUID? = null

    @Expose
    @SerializedName("UserId")
    var userId: UUID? = null

    // Name and userName come straight from the JSON; neither is derived from userId here, and both
    // stay null when their keys are missing.
    @Expose
    @SerializedName("Name")
    var name: PersonName? = null

    @Expose
    @SerializedName("UserName")
    var userName: String? = null

    @Expose
    @SerializedName("StartTime")
    var startTime: Date? = null

    @Expose
    @SerializedName("EndTime")
    var endTime: Date? = null

    override fun toString(): String {
        return  "PlayerUserAssociation{" +
                "Id='" + id + "'" +
                "IsHidden='" + isHidden + "'" +
                "PlayerId='" + playerId + "'" +
                "UserId='" + userId + "'" +
                "Name='" + name + "'" +
                "UserName='" + userName + "'" +
                "StartTime='" + startTime + "', " +
                "EndTime='" + endTime + "}"
    }
}

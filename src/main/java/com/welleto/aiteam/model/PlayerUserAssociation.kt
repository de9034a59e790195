package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Links a player to a user. Name and UserName travel alongside UserId, and nothing here checks
 * that they match that user.
 */
class PlayerUserAssociation
{
    @Expose
    @SerializedName("Id")
    var Id: UUID? = null

    @Expose
    @SerializedName("IsHidden")
    var IsHidden:Boolean = false

    @Expose
    @SerializedName("PlayerId")
    var PlayerId: UUID? = null

    @Expose
    @SerializedName("UserId")
    var UserId: UUID? = null

    @Expose
    @SerializedName("Name")
    var Name: PersonName? = null

    @Expose
    @SerializedName("UserName")
    var UserName: String? = null

    // Both times stay null when the JSON omits them.
    @Expose
    @SerializedName("StartTime")
    var StartTime: Date? = null

    @Expose
    @SerializedName("EndTime")
    var EndTime: Date? = null

    override fun toString(): String {
        return  "PlayerUserAssociation{" +
                "Id='" + Id + "'" +
                "IsHidden='" + IsHidden + "'" +
                "PlayerId='" + PlayerId + "'" +
                "UserId='" + UserId + "'" +
                "Name='" + Name + "'" +
                "UserName='" + UserName + "'" +
                "StartTime='" + StartTime + "', " +
                "EndTime='" + EndTime + "}"
    }
}

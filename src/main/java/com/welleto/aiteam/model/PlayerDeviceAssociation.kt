/*
 * Records that a player, referenced by playerId, is tied to a device identified by an integer
 * hardwareId, with start and end times kept as raw strings rather than parsed dates.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class PlayerDeviceAssociation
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

    // This JSON key starts in lower case, unlike the others, and Gson matches it exactly, so a
    // rename must keep this spelling.
    @Expose
    @SerializedName("hardwareId")
    var hardwareId : Int = 0

    @Expose
    @SerializedName("StartTime")
    var startTime: String? = null

    @Expose
    @SerializedName("EndTime")
    var endTime: String? = null

    override fun toString(): String {
        return  "PlayerDeviceAssociation{" +
                "Id='" + id + "'" +
                "IsHidden='" + isHidden + "'" +
                "PlayerId='" + playerId + "'" +
                "hardwareId='" + hardwareId + "'" +
                "StartTime='" + startTime + "', " +
                "EndTime='" + endTime + "}"
    }
}

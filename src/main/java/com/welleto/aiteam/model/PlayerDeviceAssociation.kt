package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Links a player to a piece of hardware, identified by an integer HardwareId.
 */
class PlayerDeviceAssociation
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

    // This JSON key starts with a lowercase h, unlike the other keys, and must keep that casing to
    // match the payload.
    @Expose
    @SerializedName("hardwareId")
    var HardwareId : Int = 0

    // These times are plain strings, not Date as in the other associations, so Gson does no date
    // parsing on them.
    @Expose
    @SerializedName("StartTime")
    var StartTime: String? = null

    @Expose
    @SerializedName("EndTime")
    var EndTime: String? = null

    override fun toString(): String {
        return  "PlayerDeviceAssociation{" +
                "Id='" + Id + "'" +
                "IsHidden='" + IsHidden + "'" +
                "PlayerId='" + PlayerId + "'" +
                "hardwareId='" + HardwareId + "'" +
                "StartTime='" + StartTime + "', " +
                "EndTime='" + EndTime + "}"
    }
}

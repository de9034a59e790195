/*
 * Holds one player record that Gson maps to and from JSON, with each property bound to a
 * capitalized key through its SerializedName. Nested lists carry the player's devices and the
 * team, position, device and user association records, and each association points back through
 * its own playerId. The class keeps no state beyond these properties: hasDevices is its only logic
 * and toString its only formatting.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class Player
{
    @Expose
    @SerializedName("Id")
    var id: UUID? = null

    @Expose
    @SerializedName("IsHidden")
    var isHidden:Boolean = false

    @Expose
    @SerializedName("Name")
    var name: PersonName? = null

    @Expose
    @SerializedName("BirthDate")
    var birthDate: Date? = null

    // Has neither Expose nor SerializedName, so a Gson instance that requires Expose skips it, and
    // any other Gson instance reads and writes it under its own property name; nothing in this
    // class keeps it in step with birthDate.
    var birthDateString: String? = null

    @Expose
    @SerializedName("BirthCity")
    var birthCity : String? = null

    @Expose
    @SerializedName("BirthState")
    var birthState : String? = null

    @Expose
    @SerializedName("SocialSecurity")
    var socialSecurity : String? = null

    @Expose
    @SerializedName("Pin")
    var pin : String? = null

    // Numeric properties start at zero and keep that value when the JSON omits their key, because
    // Gson fills an instance built through the no-arg constructor.
    @Expose
    @SerializedName("Weight")
    var weight : Int = 0

    @Expose
    @SerializedName("Neck")
    var neck : Double = 0.0

    @Expose
    @SerializedName("Position")
    var position: String? = null

    @Expose
    @SerializedName("JerseyNumber")
    var jerseyNumber : Int = 0

    @Expose
    @SerializedName("EmailAddress")
    var emailAddress: String? = null

    @Expose
    @SerializedName("TeamId")
    var teamId: UUID? = null

    @Expose
    @SerializedName("LinearMagHighThresholdG")
    var linearMagHighThresholdG : Int = 0

    @Expose
    @SerializedName("IconPath")
    var iconPath : String? = null

    @Expose
    @SerializedName("Devices")
    var devices : List<Device>? = null

    @Expose
    @SerializedName("TeamAssociations")
    var teamAssociations : List<PlayerTeamAssociation>? = null

    @Expose
    @SerializedName("PositionAssociations")
    var positionAssociations : List<PlayerPositionAssociation>? = null

    @Expose
    @SerializedName("DeviceAssociations")
    var deviceAssociations : List<PlayerDeviceAssociation>? = null

    @Expose
    @SerializedName("Users")
    var users : List<PlayerUserAssociation>? = null

    override fun toString(): String {
        return  "Player{" +
                "Id='" + id + "'" +
                "IsHidden='" + isHidden + "'" +
                "Name='" + name + "'" +
                "BirthDate='" + birthDate + "'" +
                "BirthCity='" + birthCity + "'" +
                "BirthState='" + birthState + "'" +
                "SocialSecurity='" + socialSecurity + "'" +
                "Pin='" + pin + "'" +
                "Weight='" + weight + "'" +
                "Neck='" + neck + "'" +
                "Position='" + position + "'" +
                "JerseyNumber='" + jerseyNumber + "'" +
                "EmailAddress='" + emailAddress + "'" +
                "TeamId='" + teamId + "'" +
                "LinearMagHighThresholdG='" + linearMagHighThresholdG + "'" +
                "IconPath='" + iconPath + "'" +
                "Devices='" + devices + "'" +
                "TeamAssociations='" + teamAssociations + "'" +
                "PositionAssociations='" + positionAssociations + "'" +
                "DeviceAssociations='" + deviceAssociations + "', " +
                "Users='" + users + "}"
    }

    // Returns true only when devices is non-null and holds at least one element; a null list and
    // an empty list both give false.
    fun hasDevices():Boolean
    {
        if(devices != null)
        {
            // The !! reads the mutable property again, because Kotlin cannot smart-cast a var
            // after the null check above.
            return !devices!!.isEmpty()
        }

        return false
    }
}

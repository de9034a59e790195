package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Gson model for a player. Each exposed property maps to the JSON key in its SerializedName, so
 * renaming a key changes the wire format, while renaming only the property does not.
 */
class Player
{
    @Expose
    @SerializedName("Id")
    var Id: UUID? = null

    @Expose
    @SerializedName("IsHidden")
    var IsHidden:Boolean = false

    @Expose
    @SerializedName("Name")
    var Name: PersonName? = null

    @Expose
    @SerializedName("BirthDate")
    var BirthDate: Date? = null

    // Has no Expose or SerializedName, so a Gson built with excludeFieldsWithoutExposeAnnotation
    // neither reads nor writes it.
    var BirthDateString: String? = null

    @Expose
    @SerializedName("BirthCity")
    var BirthCity : String? = null

    @Expose
    @SerializedName("BirthState")
    var BirthState : String? = null

    @Expose
    @SerializedName("SocialSecurity")
    var SocialSecurity : String? = null

    @Expose
    @SerializedName("Pin")
    var Pin : String? = null

    // Primitive fields read 0 or false when the JSON omits their key, so a zero here cannot be
    // told apart from a missing value.
    @Expose
    @SerializedName("Weight")
    var Weight : Int = 0

    @Expose
    @SerializedName("Neck")
    var Neck : Double = 0.0

    @Expose
    @SerializedName("Position")
    var Position: String? = null

    @Expose
    @SerializedName("JerseyNumber")
    var JerseyNumber : Int = 0

    @Expose
    @SerializedName("EmailAddress")
    var EmailAddress: String? = null

    @Expose
    @SerializedName("TeamId")
    var TeamId: UUID? = null

    @Expose
    @SerializedName("LinearMagHighThresholdG")
    var LinearMagHighThresholdG : Int = 0

    @Expose
    @SerializedName("IconPath")
    var IconPath : String? = null

    @Expose
    @SerializedName("Devices")
    var Devices : List<Device>? = null

    @Expose
    @SerializedName("TeamAssociations")
    var TeamAssociations : List<PlayerTeamAssociation>? = null

    @Expose
    @SerializedName("PositionAssociations")
    var PositionAssociations : List<PlayerPositionAssociation>? = null

    @Expose
    @SerializedName("DeviceAssociations")
    var DeviceAssociations : List<PlayerDeviceAssociation>? = null

    @Expose
    @SerializedName("Users")
    var Users : List<PlayerUserAssociation>? = null

    override fun toString(): String {
        return  "Player{" +
                "Id='" + Id + "'" +
                "IsHidden='" + IsHidden + "'" +
                "Name='" + Name + "'" +
                "BirthDate='" + BirthDate + "'" +
                "BirthCity='" + BirthCity + "'" +
                "BirthState='" + BirthState + "'" +
                "SocialSecurity='" + SocialSecurity + "'" +
                "Pin='" + Pin + "'" +
                "Weight='" + Weight + "'" +
                "Neck='" + Neck + "'" +
                "Position='" + Position + "'" +
                "JerseyNumber='" + JerseyNumber + "'" +
                "EmailAddress='" + EmailAddress + "'" +
                "TeamId='" + TeamId + "'" +
                "LinearMagHighThresholdG='" + LinearMagHighThresholdG + "'" +
                "IconPath='" + IconPath + "'" +
                "Devices='" + Devices + "'" +
                "TeamAssociations='" + TeamAssociations + "'" +
                "PositionAssociations='" + PositionAssociations + "'" +
                "DeviceAssociations='" + DeviceAssociations + "', " +
                "Users='" + Users + "}"
    }

    // True only when Devices is non-null and holds at least one entry; null and empty both give
    // false.
    fun hasDevices():Boolean
    {
        if(Devices != null)
        {
            return !Devices!!.isEmpty()
        }

        return false
    }
}

package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Team record read from JSON. Gson sets only the keys present in the payload, so Int and Boolean
 * fields keep 0 and false when their keys are absent, and UUID fields stay null.
 */
class Team {
    // Id
    @SerializedName("Id")
    @Expose
    var Id: UUID? = null

    // Name
    @SerializedName("Name")
    @Expose
    var Name: String? = null

    // Icon Path
    @SerializedName("IconPath")
    @Expose
    var IconPath: String? = null;

    // OrgId
    @SerializedName("OrgId")
    @Expose
    var OrgId: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var IsHidden: Boolean = false

    // LowG
    @SerializedName("LowG")
    @Expose
    var LowG: Int = 0

    // MediumG
    @SerializedName("MediumG")
    @Expose
    var MediumG: Int = 0

    // HighG
    @SerializedName("HighG")
    @Expose
    var HighG: Int = 0

    // Conditioning Settings
    @SerializedName("TimeOnFieldThreshold")
    @Expose
    var TimeOnFieldThreshold: Int = 0

    /**
     * Like the other thresholds, this stays 0 when the payload omits it.
     */
    @SerializedName("HighGCountThreshold")
    @Expose
    var HighGCountThreshold: Int = 0

    @SerializedName("TopOfHeadCountThreshold")
    @Expose
    var TopOfHeadCountThreshold: Int = 0

    // Players
    @SerializedName("Players")
    @Expose
    var Players: List<Player>? = null

    @SerializedName("TeamTypeId")
    @Expose
    var TeamTypeId: UUID? = null;

    /**
     * These three keys start in lower case, unlike the rest of this class. Each SerializedName
     * value must match the payload key exactly, or the flag silently stays false.
     */
    @Expose
    @SerializedName(value = "hasCuePlus")
    var HasCuePlus: Boolean = false

    @Expose
    @SerializedName(value = "hasCue1")
    var HasCue1: Boolean = false

    @Expose
    @SerializedName(value = "hasVector")
    var HasVector: Boolean = false


    /**
     * Lists Id, IsHidden, Name, Players, TeamTypeId and the G and threshold settings; IconPath,
     * OrgId and the three hardware flags do not appear.
     */
    override fun toString(): String {
        return "Team{" +
                "Id='" + Id + '\''.toString() +
                "IsHidden='" + IsHidden + '\''.toString() +
                "Name='" + Name + '\''.toString() +
                "Players='" + Players + '\''.toString() +
                "TeamTypeId='" + TeamTypeId + '\''.toString() +
                "LowG='" + LowG + '\''.toString() +
                "MediumG='" + MediumG + '\''.toString() +
                "HighG='" + HighG + '\''.toString() +
                "TimeOnFieldThreshold='" + TimeOnFieldThreshold + '\''.toString() +
                "HighGCountThreshold='" + HighGCountThreshold + '\''.toString() +
                ", TopOfHeadCountThreshold='" + TopOfHeadCountThreshold +
                '}'.toString()
    }
}

/*
 * Carries one team with its G values, three threshold settings and its player list, read from and
 * written to JSON by Gson under the keys shown. Int fields default to 0 and booleans to false, so
 * a payload lacking a key cannot be told apart from one sending 0 or false. Gson fills Players as
 * a list of Player objects and leaves it null when the key is absent.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class Team {
    // Id
    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    // Name
    @SerializedName("Name")
    @Expose
    var name: String? = null

    // Icon Path
    @SerializedName("IconPath")
    @Expose
    var iconPath: String? = null;

    // OrgId
    @SerializedName("OrgId")
    @Expose
    var orgId: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var isHidden: Boolean = false

    // LowG
    @SerializedName("LowG")
    @Expose
    var lowG: Int = 0

    // MediumG
    @SerializedName("MediumG")
    @Expose
    var mediumG: Int = 0

    // HighG
    @SerializedName("HighG")
    @Expose
    var highG: Int = 0

    // Conditioning Settings
    @SerializedName("TimeOnFieldThreshold")
    @Expose
    var timeOnFieldThreshold: Int = 0

    @SerializedName("HighGCountThreshold")
    @Expose
    var highGCountThreshold: Int = 0

    @SerializedName("TopOfHeadCountThreshold")
    @Expose
    var topOfHeadCountThreshold: Int = 0

    // Players
    @SerializedName("Players")
    @Expose
    var players: List<Player>? = null

    @SerializedName("TeamTypeId")
    @Expose
    var teamTypeId: UUID? = null;

    /**
     * These three flags use lowercase-initial keys, unlike the capitalised keys above, and Gson
     * matches names exactly, so a payload sending HasCuePlus leaves this flag at false.
     */
    @Expose
    @SerializedName(value = "hasCuePlus")
    var hasCuePlus: Boolean = false

    @Expose
    @SerializedName(value = "hasCue1")
    var hasCue1: Boolean = false

    @Expose
    @SerializedName(value = "hasVector")
    var hasVector: Boolean = false


    /**
     * Prints id, visibility, name, players, type, the G values and the thresholds as Name='value'
     * text; iconPath, orgId and the three has flags are left out.
     */
    override fun toString(): String {
        return "Team{" +
                "Id='" + id + '\''.toString() +
                "IsHidden='" + isHidden + '\''.toString() +
                "Name='" + name + '\''.toString() +
                "Players='" + players + '\''.toString() +
                "TeamTypeId='" + teamTypeId + '\''.toString() +
                "LowG='" + lowG + '\''.toString() +
                "MediumG='" + mediumG + '\''.toString() +
                "HighG='" + highG + '\''.toString() +
                "TimeOnFieldThreshold='" + timeOnFieldThreshold + '\''.toString() +
                "HighGCountThreshold='" + highGCountThreshold + '\''.toString() +
                ", TopOfHeadCountThreshold='" + topOfHeadCountThreshold +
                '}'.toString()
    }
}

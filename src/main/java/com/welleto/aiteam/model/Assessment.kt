/*
 * Models a symptom assessment exchanged through Gson, linked by UUID to an impact, an assessment
 * type, an organisation, a team and a player. Every symptom flag is a plain Boolean that defaults
 * to false. Because the no-arg constructor runs these initializers before Gson fills fields, a
 * JSON body without a given key reads as that symptom being absent.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.UUID

class Assessment {
    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    @SerializedName("IsHidden")
    @Expose
    var isHidden: Boolean = false

    @SerializedName("ImpactId")
    @Expose
    var impactId: UUID? = null

    @SerializedName("AssessmentTypeId")
    @Expose
    var assessmentTypeId: UUID? = null

    @SerializedName("OrgId")
    @Expose
    var orgId: UUID? = null

    @SerializedName("TeamId")
    @Expose
    var teamId: UUID? = null

    @SerializedName("PlayerId")
    @Expose
    var playerId: UUID? = null

    @SerializedName("Checked")
    @Expose
    var checked: Boolean = false

    @SerializedName("Nauseous")
    @Expose
    var nauseous: Boolean = false

    @SerializedName("Headache")
    @Expose
    var headache: Boolean = false

    @SerializedName("VisionImpairment")
    @Expose
    var visionImpairment: Boolean = false

    @SerializedName("EarsRinging")
    @Expose
    var earsRinging: Boolean = false

    @SerializedName("Amnesia")
    @Expose
    var amnesia: Boolean = false

    @SerializedName("LossOfConsciousness")
    @Expose
    var lossOfConsciousness: Boolean = false

    @SerializedName("Confusion")
    @Expose
    var confusion: Boolean = false

    @SerializedName("Balance")
    @Expose
    var balance: Boolean = false

    /**
     * Value and CreateTime stay raw strings; nothing here parses them into numbers or dates.
     */
    @SerializedName("Value")
    @Expose
    var value: String? = null

    @SerializedName("CreateTime")
    @Expose
    var createTime: String? = null

    /**
     * Builds a debug string by concatenating every field in declaration order, labelled with its
     * JSON key; null UUIDs and strings print as the text null. For example, a fresh instance
     * yields Assessment{Id='null'IsHidden='false'… and ends with ', CreateTime='null}.
     */
    override fun toString(): String {
        return "Assessment{" +
                "Id='" + id +
                "'IsHidden='" + isHidden +
                "'ImpactId='" + impactId +
                "'AssessmentTypeId='" + assessmentTypeId +
                "'OrgId='" + orgId +
                "'TeamId='" + teamId +
                "'PlayerId='" + playerId +
                "'Checked='" + checked +
                "'Nauseous='" + nauseous +
                "'Headache='" + headache +
                "'VisionImpairment='" + visionImpairment +
                "'EarsRinging='" + earsRinging +
                "'Amnesia='" + amnesia +
                "'LossOfConsciousness='" + lossOfConsciousness +
                "'Confusion='" + confusion +
                "'Balance='" + balance +
                "'Value='" + value +
                "', CreateTime='" + createTime + '}'.toString()
    }
}

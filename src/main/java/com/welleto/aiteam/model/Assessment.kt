package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.UUID

/**
 * Every Boolean defaults to false, so a symptom key missing from the JSON reads as false rather
 * than null.
 */
class Assessment {
    @SerializedName("Id")
    @Expose
    var Id: UUID? = null

    @SerializedName("IsHidden")
    @Expose
    var IsHidden: Boolean = false

    @SerializedName("ImpactId")
    @Expose
    var ImpactId: UUID? = null

    @SerializedName("AssessmentTypeId")
    @Expose
    var AssessmentTypeId: UUID? = null

    @SerializedName("OrgId")
    @Expose
    var OrgId: UUID? = null

    @SerializedName("TeamId")
    @Expose
    var TeamId: UUID? = null

    @SerializedName("PlayerId")
    @Expose
    var PlayerId: UUID? = null

    @SerializedName("Checked")
    @Expose
    var Checked: Boolean = false

    @SerializedName("Nauseous")
    @Expose
    var Nauseous: Boolean = false

    @SerializedName("Headache")
    @Expose
    var Headache: Boolean = false

    @SerializedName("VisionImpairment")
    @Expose
    var VisionImpairment: Boolean = false

    @SerializedName("EarsRinging")
    @Expose
    var EarsRinging: Boolean = false

    @SerializedName("Amnesia")
    @Expose
    var Amnesia: Boolean = false

    @SerializedName("LossOfConsciousness")
    @Expose
    var LossOfConsciousness: Boolean = false

    @SerializedName("Confusion")
    @Expose
    var Confusion: Boolean = false

    @SerializedName("Balance")
    @Expose
    var Balance: Boolean = false

    @SerializedName("Value")
    @Expose
    var Value: String? = null

    /**
     * Kept as the raw JSON string, so no date parsing happens on this field.
     */
    @SerializedName("CreateTime")
    @Expose
    var CreateTime: String? = null

    /**
     * Fields run together with quote delimiters and a single comma before CreateTime, e.g.
     * Assessment{Id='…'IsHidden='false'…, CreateTime='…'}.
     */
    override fun toString(): String {
        return "Assessment{" +
                "Id='" + Id +
                "'IsHidden='" + IsHidden +
                "'ImpactId='" + ImpactId +
                "'AssessmentTypeId='" + AssessmentTypeId +
                "'OrgId='" + OrgId +
                "'TeamId='" + TeamId +
                "'PlayerId='" + PlayerId +
                "'Checked='" + Checked +
                "'Nauseous='" + Nauseous +
                "'Headache='" + Headache +
                "'VisionImpairment='" + VisionImpairment +
                "'EarsRinging='" + EarsRinging +
                "'Amnesia='" + Amnesia +
                "'LossOfConsciousness='" + LossOfConsciousness +
                "'Confusion='" + Confusion +
                "'Balance='" + Balance +
                "'Value='" + Value +
                "', CreateTime='" + CreateTime + '}'.toString()
    }
}

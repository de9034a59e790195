package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * SessionTypeId is a String here, while TeamId and Id are UUIDs.
 */
class Occasion {
    @SerializedName("SessionTypeId")
    @Expose
    var SessionTypeId: String? = null

    @SerializedName("IsActive")
    @Expose
    var IsActive: Boolean = false

    @SerializedName("TeamId")
    @Expose
    var TeamId: UUID? = null

    @SerializedName("StartTime")
    @Expose
    var StartTime: String? = null

    @SerializedName("EndTime")
    @Expose
    var EndTime: String? = null

    @SerializedName("Id")
    @Expose
    var Id: UUID? = null


    /**
     * The debug text covers only TeamId and EndTime.
     */
    override fun toString(): String {
        return "ImpactFilter{" +
                "TeamId='" + TeamId + '\''.toString() +
                ", EndTime='" + EndTime +
                '}'.toString()
    }

}

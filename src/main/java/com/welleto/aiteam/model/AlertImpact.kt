/*
 * Carries one impact record that Gson maps from capitalized JSON keys. Properties with private
 * setters can only be filled by Gson's reflective field writes, while callers may still set
 * assessmentId and time.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date
import java.util.UUID

class AlertImpact : Serializable {
    @SerializedName("TeamId")
    @Expose
     var teamId: UUID? = null
        private set
    @SerializedName("ImpactId")
    @Expose
     var impactId: UUID? = null
        private set
    @SerializedName("PlayerId")
    @Expose
     var playerId: UUID? = null
        private set
    @SerializedName("AssessmentId")
    @Expose
    var assessmentId: UUID? = null
    @SerializedName("LinearAcceleration")
    @Expose
     var linearAcceleration: Int = 0
        private set
    @SerializedName("Alert")
    @Expose
     var alert: Boolean? = null
        private set
    @SerializedName("PlayerName")
    @Expose
     var playerName: String? = null
        private set
    @SerializedName("JerseyNumber")
    @Expose
     var jerseyNumber: Int = 0
        private set
    @SerializedName("ImpactDirection")
    @Expose
     var impactDirection: Vector3f? = null
        private set
    @SerializedName("Time")
    @Expose
    var time: Date? = null

    var hardwareId: Int? = null
    var position: String? = null
}

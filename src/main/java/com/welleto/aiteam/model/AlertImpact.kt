package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date
import java.util.UUID

/**
 * Most setters are private, so outside code can read these values but not assign them. Gson
 * deserialization fills them. AssessmentId and Time stay publicly settable.
 */
class AlertImpact : Serializable {
    @SerializedName("TeamId")
    @Expose
     var TeamId: UUID? = null
        private set
    @SerializedName("ImpactId")
    @Expose
     var ImpactId: UUID? = null
        private set
    @SerializedName("PlayerId")
    @Expose
     var PlayerId: UUID? = null
        private set
    @SerializedName("AssessmentId")
    @Expose
    var AssessmentId: UUID? = null
    @SerializedName("LinearAcceleration")
    @Expose
     var LinearAcceleration: Int = 0
        private set
    @SerializedName("Alert")
    @Expose
     var Alert: Boolean? = null
        private set
    @SerializedName("PlayerName")
    @Expose
     var PlayerName: String? = null
        private set
    @SerializedName("JerseyNumber")
    @Expose
     var JerseyNumber: Int = 0
        private set
    @SerializedName("ImpactDirection")
    @Expose
     var ImpactDirection: Vector3f? = null
        private set
    @SerializedName("Time")
    @Expose
    var Time: Date? = null

    var hardwareId: Int? = null
    var Position: String? = null
}
